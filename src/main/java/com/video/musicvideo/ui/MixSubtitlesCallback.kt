/*
 * Tracks the FFmpeg job that adds subtitles and writes the final video: it logs each event, shows
 * progress in the activity's dialog, and on success hands the file to frame-image generation; on
 * error it toasts and dismisses the dialog.
 */
package com.video.musicvideo.ui

import com.coder.ffmpeg.call.CommonCallBack
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MixSubtitlesCallback(
    private val activity: RecordMusicVideoActivity,
    private val scope:CoroutineScope,
    /**
     * 最后生成的视频文件放这里
     */
    private val outputPath: String
) : CommonCallBack() {
    override fun onComplete() {
        super.onComplete()
        activity.logger.info("视频字幕合成完成了 $outputPath ")
        activity.generateFrameImage(outputPath)
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        activity.logger.info("视频字幕合成报错了${errorCode}  $errorMsg ")
        ToastUtils.show("合成失败了")
        activity.progressDialog?.dismiss()
    }

    override fun onProgress(progress: Int, pts: Long) {
        super.onProgress(progress, pts)
        activity.logger.info("视频字幕合成onProgress progress=$progress  pts=$pts ")
        scope.launch(Dispatchers.Main) {
            // Maps 0–100 onto 60–90, e.g. 50 gives 75; runs on Main so the dialog changes on the
            // UI thread.
            activity.progressDialog?.setProgress((60 + progress * 0.3).toInt())
        }
    }

    override fun onStart() {
        activity.logger.info("视频字幕合成onStart")
    }
}
