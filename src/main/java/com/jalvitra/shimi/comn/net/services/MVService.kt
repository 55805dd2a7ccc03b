package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.bean.beans.MakeSingBean
import com.jalvitra.shimi.comn.bean.forms.SingMakeForm
import retrofit2.http.Body
import retrofit2.http.POST

interface MVService {
    @POST("mv/tpl/make")
    suspend fun makeSing(@Body form: SingMakeForm): Root<MakeSingBean>?
}
