/*
 * Asks the server to save a teaching video, given its ID, through the UserApi service. The call
 * runs in viewModelScope and is wrapped by request and checkVoidResult; no result is passed back
 * to the caller.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.bean.forms.SaveTeachVideoForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.checkVoidResult
import com.jalvitra.shimi.comn.ext.request
import com.jalvitra.shimi.comn.net.services.UserApi
import kotlinx.coroutines.launch

class MVPlayerViewModel : BaseViewModel() {
    
    /**
     * The service is looked up from ServiceLocator on first use only and then reused for every
     * later save.
     */
    private val mUserService by lazy {
        ServiceLocator.get(UserApi::class.java)
    }
    
    /**
     * 保存教学视频
     * @param videoId 视频ID
     */
    fun saveTeachVideo(videoId: Long) {
        viewModelScope.launch {
            request(
                block = {
                    checkVoidResult(mUserService.saveTeachVideo(SaveTeachVideoForm(videoId)))
                },
            )
        }
    }
}
