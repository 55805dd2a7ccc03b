/*
 * Sends a make-listen request to the backend and publishes its outcome: makeListen builds a form
 * from the inputs, calls the service inside viewModelScope, and posts either the unwrapped bean as
 * success or the error as failure into mMakeData for observers.
 */
package com.video.musicvideo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.MakeListenBean
import com.jalvitra.shimi.comn.bean.forms.MakeListenForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.net.services.FindService
import com.jalvitra.shimi.comn.ext.failure
import com.jalvitra.shimi.comn.ext.success
import com.jalvitra.shimi.comn.ext.unwrap
import com.jalvitra.shimi.comn.ext.request
import kotlinx.coroutines.launch

class MakeListenVM : BaseViewModel() {
    /**
     * Holds only the latest result; each new call replaces the previous value.
     */
    val mMakeData: MutableLiveData<ReactiveData<MakeListenBean>> by lazy { MutableLiveData() }

    private val service: FindService by lazy { ServiceLocator.get(FindService::class.java) }

    fun makeListen(audioUrl: String, title: String = "", content: String = "", pic: String) {
        viewModelScope.launch {
            request({
                mMakeData.value = success(service.makeListen(MakeListenForm(title, content, pic, audioUrl)).unwrap())
            }, {
                mMakeData.value = failure(it)
            })
        }
    }
}
