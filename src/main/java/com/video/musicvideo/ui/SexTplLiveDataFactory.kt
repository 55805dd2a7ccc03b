/*
 * Each invocation returns a new, empty MutableLiveData holding MVSexTplInfo values.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.MVSexTplInfo

object SexTplLiveDataFactory : () -> MutableLiveData<MVSexTplInfo> {
    override fun invoke() = MutableLiveData<MVSexTplInfo>()
}
