/*
 * Asks MVService to make a sing and reports the outcome through one LiveData. makeSing launches a
 * coroutine in viewModelScope, builds the form and unwraps the reply, then stores success(bean) in
 * mMakeData; the second lambda given to request stores failure(it) instead.
 */
package com.video.musicvideo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.MakeSingBean
import com.jalvitra.shimi.comn.bean.forms.SingMakeForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.failure
import com.jalvitra.shimi.comn.ext.request
import com.jalvitra.shimi.comn.ext.success
import com.jalvitra.shimi.comn.ext.unwrap
import com.jalvitra.shimi.comn.net.services.MVService
import com.jalvitra.shimi.comn.api.ServiceLocator
import kotlinx.coroutines.launch

class MakeSingVM : BaseViewModel() {

    val mMakeData : MutableLiveData<ReactiveData<MakeSingBean>> by lazy {
        MutableLiveData()
    }


    /**
     * Looked up from ServiceLocator on the first makeSing call, then reused.
     */
    private val service : MVService by lazy {
        ServiceLocator.get(MVService::class.java)
    }


    fun makeSing(
        audioUrl : String,
        sexType : String,
        title : String = "",
        content : String = ""
    ) {
        viewModelScope.launch {
            request({
                // SingMakeForm takes its arguments by position, so content comes before title
                // here, the reverse of makeSing's parameter order.
                val bean = service.makeSing(SingMakeForm (
                    audioUrl,
                    content,
                    title,
                    sexType
                )).unwrap()
                // This assigns value directly, which LiveData allows only on the main thread.
                mMakeData.value = success(bean)
            }, {
                mMakeData.value = failure(it)
            })
        }
    }

}
