/*
 * Passes FFmpeg effect-merge events to the activity. Start and progress update the dialog on the
 * main thread. Errors show a toast and close the dialog. Completion passes mixEffectVideoPath to
 * subtitle generation.
 */
package com.video.musicvideo.ui

import com.coder.ffmpeg.call.CommonCallBack
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 视频特效合并回调
 *
 */
class MixEffectsCallBack(
    private val activity: RecordMusicVideoActivity,
    private val coroutineScope: CoroutineScope
) : CommonCallBack() {

    override fun onStart() {
        activity.logger.info("视频特效 合并 Start")
        coroutineScope.launch(Dispatchers.Main) {
            activity.mixStartUpdate()
        }
    }

    override fun onProgress(progress: Int, pts: Long) {
        super.onProgress(progress, pts)
        activity.logger.info("视频特效 合并onProgress progress=${progress}  pts=${pts} ")
        coroutineScope.launch(Dispatchers.Main) {
            // mixProgressUpdate maps 0–100 onto 30–60 on the dialog, so progress 50 shows 45.
            activity.mixProgressUpdate(progress)
        }
    }

    /**
     * On error the dialog is dismissed and generateSubtitle is never called.
     */
    override fun onError(errorCode: Int, errorMsg: String?) {
        activity.logger.info("视频合并特效报错了${errorCode}  ${errorMsg} ")
        ToastUtils.show("合成失败了")
        activity.progressDialog?.dismiss()
    }

    override fun onComplete() {
        super.onComplete()
        activity.logger.info("视频特效合并完成了 ${activity.mixEffectVideoPath} ")
        // Called straight from the callback, with no switch to the main dispatcher.
        activity.generateSubtitle(activity.mixEffectVideoPath)
    }

}
