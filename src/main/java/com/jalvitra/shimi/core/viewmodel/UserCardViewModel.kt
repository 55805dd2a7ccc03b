/*
 * Fetches one user's in-room info for the set program and user ids, and publishes it through
 * userInfoData for observers.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom
import com.jalvitra.shimi.comn.bean.forms.UserProgramForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.ext.request
import com.jalvitra.shimi.comn.ext.unwrap
import com.jalvitra.shimi.comn.net.services.LiveRoomService
import kotlinx.coroutines.launch

class UserCardViewModel : BaseViewModel() {

    /**
     * Lazy, so the service is looked up only when queryUserInfo first runs.
     */
    private val mLiveService: LiveRoomService by lazy {
        ServiceLocator
            .get(LiveRoomService::class.java)
    }

    /**
     * Set mUserId and programId before calling queryUserInfo; both start at 0.
     */
    var mUserId = 0L
    var mNickname = ""

    var programId=0L

    val userInfoData by lazy { MutableLiveData<UserInfoInRoom>() }

    fun queryUserInfo() {
        viewModelScope.launch {
            request({
                val root = mLiveService.queryUserInfoInRoom(UserProgramForm(programId,mUserId))
                // The unwrapped response replaces userInfoData's value, which notifies its
                // observers.
                userInfoData.value = root.unwrap()
            }, showLoading = true)
        }
    }


}
