/*
 * Each invocation returns a new, empty MutableLiveData of Boolean results wrapped in ReactiveData.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData

object ReactiveBooleanLiveDataFactory : () -> MutableLiveData<ReactiveData<Boolean>> {
    override fun invoke() = MutableLiveData<ReactiveData<Boolean>>()
}
