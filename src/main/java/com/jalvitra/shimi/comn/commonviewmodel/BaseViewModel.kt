package com.jalvitra.shimi.comn.commonviewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalvitra.shimi.comn.basic.NetState

/**
 * The view models' base: netState carries the loading state of the requests that show it.
 */
open class BaseViewModel : ViewModel() {
    val netState = MutableLiveData<NetState>()
}
