package com.jalvitra.shimi.comn.agora.record

import io.agora.rtc2.RecordingDevice
import io.agora.rtc2.RtcEngine

/**
 * Records the local camera's takes through the engine's recording device. A take starts when it
 * is given its file (setRecordPath) and ends with stop(); the listener then gets the file.
 */
class MediaRecorder(private val rtcEngine: RtcEngine) {

    fun interface OnRecordFinishListener {
        fun onRecordFinish(path: String)
    }

    private var videoWidth = 720
    private var videoHeight = 1280
    private var device: RecordingDevice? = null
    private var listener: OnRecordFinishListener? = null

    fun setVideoWidth(width: Int) {
        videoWidth = width
    }

    fun setVideoHeight(height: Int) {
        videoHeight = height
    }

    /** Starts a take into [path], dropping any take not yet stopped. */
    fun setRecordPath(path: String) {
        device?.cancel()
        device = RecordingDevice(rtcEngine, path, videoWidth, videoHeight).apply { start() }
    }

    fun setOnRecordFinishListener(listener: OnRecordFinishListener) {
        this.listener = listener
    }

    fun stop() {
        val take = device ?: return
        device = null
        take.stop { path, ok -> if (ok) listener?.onRecordFinish(path) }
    }

    fun release() {
        device?.cancel()
        device = null
        listener = null
    }
}
