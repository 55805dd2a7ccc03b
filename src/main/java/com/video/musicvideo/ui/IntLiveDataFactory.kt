/*
 * Each invocation returns a new, empty MutableLiveData of Int.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.MutableLiveData

object IntLiveDataFactory : () -> MutableLiveData<Int> {
    override fun invoke() = MutableLiveData<Int>()
}
