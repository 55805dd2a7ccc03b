package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.MVEffectInfo
import com.jalvitra.shimi.comn.bean.beans.MVPayInfo
import com.jalvitra.shimi.comn.bean.beans.MVTplInfo
import com.jalvitra.shimi.comn.bean.beans.SubtitleFontStyle
import com.jalvitra.shimi.comn.bean.forms.CreateVideoForm
import com.jalvitra.shimi.comn.bean.forms.MvTplInfoForm
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The record screen's calls: its template, the payment for a creation, the created work, and
 * the lyric font styles and video effects to choose from.
 */
interface TplInfoService {
    @POST("mv/tpl/info")
    suspend fun fetchTplInfo(@Body form: MvTplInfoForm): Root<MVTplInfo>?

    @POST("mv/video/pay")
    suspend fun getPayInfo(@Body form: VoidForm = VoidForm()): Root<MVPayInfo>?

    @POST("mv/video/create")
    suspend fun createVideo(@Body form: CreateVideoForm): Root<VoidResult>?

    @POST("mv/font/styles")
    suspend fun getFontStyles(@Body form: VoidForm = VoidForm()): Root<List<SubtitleFontStyle>>?

    @POST("mv/effect/list")
    suspend fun getEffects(@Body form: VoidForm = VoidForm()): Root<List<MVEffectInfo>>?
}
