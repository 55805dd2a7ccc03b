/*
 * Each invocation returns a new, empty MutableLiveData holding effect info.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.MVEffectInfo

object EffectInfoLiveDataFactory : () -> MutableLiveData<MVEffectInfo> {
    override fun invoke() = MutableLiveData<MVEffectInfo>()
}
