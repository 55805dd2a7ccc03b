/*
 * Retrofit call that fetches a user's info within a live room.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom
import com.jalvitra.shimi.comn.bean.forms.UserProgramForm
import retrofit2.http.Body
import retrofit2.http.POST

interface LiveRoomService {
    /**
     * Shares UserProgramForm with LiveManageService, and callers must null-check the Root.
     */
    @POST("live/room/userInfo")
    suspend fun queryUserInfoInRoom(@Body form: UserProgramForm): Root<UserInfoInRoom>?
}
