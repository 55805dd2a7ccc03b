/*
 * Declares Retrofit suspend POST calls for greeting templates: the hot list, the user's own list,
 * adding one template and deleting one. Each call answers in a Root wrapper that may be null.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.FastReplyBean
import com.jalvitra.shimi.comn.bean.beans.FastReplyInfo
import com.jalvitra.shimi.comn.bean.forms.FastReplyForm
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The greeting templates: the hot ones and the user's own.
 */
interface FastReplyService {
    /**
     * The two list calls need no input, so their VoidForm default lets callers leave out the body
     * argument.
     */
    @POST("social/fastReply/hotList")
    suspend fun queryHotList(@Body form: VoidForm = VoidForm()): Root<ArrayList<FastReplyInfo>>?

    @POST("social/fastReply/list")
    suspend fun queryList(@Body form: VoidForm = VoidForm()): Root<FastReplyBean>?

    @POST("social/fastReply/add")
    suspend fun addReply(@Body form: FastReplyForm): Root<FastReplyInfo>?

    @POST("social/fastReply/delete")
    suspend fun deleteReply(@Body form: FastReplyForm): Root<VoidResult>?
}
