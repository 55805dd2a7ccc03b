/*
 * Each invocation returns a new, empty MutableLiveData carrying pay info wrapped in ReactiveData,
 * as success or failure.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.MVPayInfo

object PayInfoLiveDataFactory : () -> MutableLiveData<ReactiveData<MVPayInfo>> {
    override fun invoke() = MutableLiveData<ReactiveData<MVPayInfo>>()
}
