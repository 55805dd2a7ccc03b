package com.jalvitra.shimi.comn.agora

import com.jalvitra.shimi.comn.agora.record.MediaRecorder
import io.agora.rtc2.RtcEngine

/**
 * The app's one Agora engine, shared by calls and recording: the local camera's capture, and the
 * recorder of its takes while it captures.
 */
object AgoraManager {
    private val rtcEngine = RtcEngine()
    private val beautyApi = BeautyApi(rtcEngine)
    private var capturing = false
    private var mediaRecorder: MediaRecorder? = null
    private var captureWidth = 720
    private var captureHeight = 1280

    fun getRtcEngine(): RtcEngine = rtcEngine

    fun getBeautyApi(): BeautyApi = beautyApi

    /**
     * Turns the local camera on or off, capturing [width] x [height] (a recorder's first size).
     */
    fun startLocalCapture(enable: Boolean, height: Int, width: Int) {
        captureWidth = width
        captureHeight = height
        rtcEngine.enableLocalVideo(enable)
    }

    fun setCapturing(capturing: Boolean) {
        this.capturing = capturing
    }

    /**
     * The recorder of the camera's takes; null while the camera does not capture.
     */
    fun getMediaRecorder(): MediaRecorder? {
        if (!capturing) return null
        return mediaRecorder ?: MediaRecorder(rtcEngine).apply {
            setVideoWidth(captureWidth)
            setVideoHeight(captureHeight)
            mediaRecorder = this
        }
    }

    /** Ends the current take: the recorder's listener gets its file. */
    fun stopRecording() {
        mediaRecorder?.stop()
    }

    /** Drops the current take and the recorder. */
    fun releaseRecorder() {
        mediaRecorder?.release()
        mediaRecorder = null
    }

    /** The microphone's volume in a take, 1 as captured. */
    fun setAudioVolume(volume: Float) {
        rtcEngine.adjustRecordingSignalVolume((volume * 100).toInt())
    }
}
