/*
 * Reacts to FFmpeg events for an audio-video merge: it logs start, progress and outcome, and on
 * success hands the merged file to the activity's next effects step.
 */
package com.video.musicvideo.ui

import com.coder.ffmpeg.call.CommonCallBack
import com.jalvitra.shimi.comn.utils.ToastUtils

class MixAudioVideoCallback(
    private val activity: RecordMusicVideoActivity,
    private val outputPath: String
) : CommonCallBack() {
    override fun onComplete() {
        super.onComplete()
        activity.logger.info("音视频合成Quick 完成了 $outputPath ")
        activity.mixEffects(outputPath)
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        activity.logger.info("音视频合成报错了${errorCode}  $errorMsg ")
        ToastUtils.show("合成失败了")
        // The dialog may be null here; after an error no later step is started.
        activity.progressDialog?.dismiss()
    }

    override fun onProgress(progress: Int, pts: Long) {
        super.onProgress(progress, pts)
        activity.logger.info("音视频合成Quick onProgress progress=$progress  pts=$pts ")
    }

    override fun onStart() {
        activity.logger.info("音视频合成Quick onStart")
    }

}
