package com.jalvitra.shimi.comn.agora

import android.view.TextureView
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas

/**
 * The camera's picture (with its beauty settings) on a local view.
 */
class BeautyApi(private val rtcEngine: RtcEngine) {
    /** Draws the local camera into [view], filling it (render mode 1, the local user 0). */
    fun setupLocalVideo(view: TextureView) {
        rtcEngine.setupLocalVideo(VideoCanvas(view, 1, 0))
    }
}
