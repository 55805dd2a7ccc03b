/*
 * Each invocation returns a new, empty MutableLiveData holding MVTplInfo values.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.MVTplInfo

object TplInfoLiveDataFactory : () -> MutableLiveData<MVTplInfo> {
    override fun invoke() = MutableLiveData<MVTplInfo>()
}
