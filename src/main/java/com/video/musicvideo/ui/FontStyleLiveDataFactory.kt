/*
 * Each invocation returns a new, empty MutableLiveData for subtitle font styles.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SubtitleFontStyle

object FontStyleLiveDataFactory : () -> MutableLiveData<SubtitleFontStyle> {
    override fun invoke() = MutableLiveData<SubtitleFontStyle>()
}
