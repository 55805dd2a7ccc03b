/*
 * Creates a new, empty MutableLiveData of Int on each invocation.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.MutableLiveData

internal object LiveDataFactory : () -> MutableLiveData<Int> {

    override fun invoke(): MutableLiveData<Int> = MutableLiveData()

}
