/*
 * Retrofit suspend POST calls for MV works: making a work from a template, paging the signed-in
 * user's works, and a work's download price, payment, deletion and share info. The price, pay and
 * delete calls all take a SingDownloadForm, so a form built for the price query can be passed on
 * to payment or deletion. Every call returns a Root that callers must null-check.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.HomeSingBean
import com.jalvitra.shimi.comn.bean.beans.MVShareInfo
import com.jalvitra.shimi.comn.bean.beans.MakeSingBean
import com.jalvitra.shimi.comn.bean.beans.SingDownloadBean
import com.jalvitra.shimi.comn.bean.forms.MVShareForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.bean.forms.SingDownloadForm
import com.jalvitra.shimi.comn.bean.forms.SingMakeForm
import retrofit2.http.Body
import retrofit2.http.POST

interface MVService {
    /**
     * Sits under the same mv/tpl path as the template info call in TplInfoService.
     */
    @POST("mv/tpl/make")
    suspend fun makeSing(@Body form: SingMakeForm): Root<MakeSingBean>?

    /** The signed-in user's works, a page from offset. */
    @POST("mv/work/list")
    suspend fun getList(@Body form: OffsetForm): Root<RootListData<HomeSingBean>>?

    @POST("mv/work/downloadPrice")
    suspend fun getDownloadPrice(@Body form: SingDownloadForm): Root<SingDownloadBean>?

    /** Pays a work's download price in coins. */
    @POST("mv/work/payDownload")
    suspend fun payDownload(@Body form: SingDownloadForm): Root<VoidResult>?

    @POST("mv/work/delete")
    suspend fun deleteMv(@Body form: SingDownloadForm): Root<VoidResult>?

    @POST("mv/work/shareInfo")
    suspend fun getShareInfo(@Body form: MVShareForm): Root<MVShareInfo>?
}
