/*
 * Handles FFmpeg audio-video mix events. Progress is only logged, and errors show a toast and
 * close the dialog. Completion starts cover capture of the output path given at construction.
 */
package com.video.musicvideo.ui

import androidx.lifecycle.lifecycleScope
import com.coder.ffmpeg.call.CommonCallBack
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 合成回调
 *
 * @property activity RecordMusicVideoActivity
 * @property path String
 */
class MixVideoAudioCallBack(
    private val activity: RecordMusicVideoActivity,
    private val path: String
) : CommonCallBack() {

    override fun onStart() {
        activity.logger.info("音视频合成onStart")
    }

    override fun onProgress(progress: Int, pts: Long) {
        super.onProgress(progress, pts)
        activity.logger.info("音视频合成onProgress progress=${progress}  pts=${pts} ")
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        activity.logger.info("音视频合成报错了${errorCode}  ${errorMsg} ")
        ToastUtils.show("合成失败了")
        activity.progressDialog?.dismiss()
    }

    override fun onComplete() {
        super.onComplete()
        activity.logger.info("音视频合成完成了 ${path} ")

        //开始截图
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.mixCoverCapture(path)
        }
    }

}
