/*
 * Two suspend POST calls behind a live room's user card: one fetches the manage options that apply
 * to a user, and the other sends a management action. Both answer in a nullable Root.
 */
package com.jalvitra.shimi.comn.net.services

import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.ManagerOptionInfo
import com.jalvitra.shimi.comn.bean.forms.ManageUserForm
import com.jalvitra.shimi.comn.bean.forms.UserProgramForm
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Managing a user from the user's card in a live room.
 */
interface LiveManageService {
    /**
     * Takes the same UserProgramForm as the user-info call in LiveRoomService.
     */
    @POST("live/room/manageOptions")
    suspend fun queryManageOptions(@Body form: UserProgramForm): Root<ArrayList<ManagerOptionInfo>>?

    @POST("live/room/manage")
    suspend fun manageUser(@Body form: ManageUserForm): Root<VoidResult>?
}
