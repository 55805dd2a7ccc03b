/*
 * Restarts a recording: it replays the audio at audioPath and arms a timer that stops recording
 * after the video length plus extra time. It then reapplies record parameters at full volume and
 * re-enables the restart button.
 */
package com.video.musicvideo.ui

import android.widget.TextView
import com.jalvitra.shimi.comn.agora.AgoraManager
import com.video.musicvideo.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

/**
 * 重新录制任务：重置录制状态，准备重新录制
 */
class RestartRecordTask(private val activity: RecordMusicVideoActivity) {
    suspend fun run() {
        delay(500)
        activity.isAudioReady = false
        activity.audioPlayerManager.play(File(activity.audioPath), false)
        // The timer fires on the main thread after videoDuration + extraDuration ms; for example,
        // 30000 + 2000 stops recording at 32 s.
        activity.recordDispose = Observable.timer(
            (activity.videoDuration + activity.extraDuration).toLong(),
            TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { AgoraManager.stopRecording() }
        activity.setRecordParams()
        AgoraManager.setAudioVolume(1.0f)
        delay(1500)
        activity.findViewById<TextView>(R.id.tv_restart_record).isEnabled = true
    }
}
