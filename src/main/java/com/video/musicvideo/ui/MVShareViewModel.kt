/*
 * Fetches share details for one music video through MVService and publishes the unwrapped result
 * in mMVShareInfo; callers call queryShareInfo with a video id and observe the LiveData.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.MVShareInfo
import com.jalvitra.shimi.comn.bean.forms.MVShareForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.ext.request
import com.jalvitra.shimi.comn.ext.unwrap
import com.jalvitra.shimi.comn.net.services.MVService
import kotlinx.coroutines.launch

class MVShareViewModel : BaseViewModel() {
    /**
     * Lazy, so the service lookup happens on first use.
     */
    private val service by lazy { ServiceLocator.get(MVService::class.java) }

    val mMVShareInfo: MutableLiveData<MVShareInfo> by lazy { MutableLiveData<MVShareInfo>() }

    fun queryShareInfo(videoId: Int) {
        viewModelScope.launch {
            request({
                // Setting value rather than posting it means this assignment must run on the main
                // thread.
                mMVShareInfo.value = service.getShareInfo(MVShareForm(videoId)).unwrap()
            }, {})
        }
    }
}
