package com.jalvitra.shimi.comn.agora

import io.agora.rtc2.RtcEngine

/**
 * The app's one Agora engine, shared by calls and recording.
 */
object AgoraManager {
    private val rtcEngine = RtcEngine()

    fun getRtcEngine(): RtcEngine = rtcEngine
}
