/*
 * Retrofit declaration of a single suspend POST call that makes a listen from a form.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.bean.beans.MakeListenBean
import com.jalvitra.shimi.comn.bean.forms.MakeListenForm
import retrofit2.http.Body
import retrofit2.http.POST

interface FindService {
    /**
     * Callers must check the returned Root, since it is nullable.
     */
    @POST("find/listen/make")
    suspend fun makeListen(@Body form: MakeListenForm): Root<MakeListenBean>?
}
