/*
 * Callback that takes an ASS subtitle path and has the activity mix those subtitles into the
 * recorded video, writing a timestamp-named mp4 under the record cache dir.
 */
package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.utils.ToastUtils
import java.io.File

/**
 * ASS 路径处理器 - 接收 ASS 文件路径并导出带字幕的视频
 */
class AssPathHandler(
    private val activity: RecordMusicVideoActivity,
    private val videoPath: String
) : (String) -> Unit {
    override fun invoke(assPath: String) {
        val outputVideoPath = activity.getRecordCacheDir().path +
                File.separator + "mv_" + System.currentTimeMillis() + ".mp4"
        // With no recording, it shows a toast and closes the progress dialog instead of exporting.
        if (videoPath.isEmpty()) {
            ToastUtils.show("还没有录制视频呢")
            activity.progressDialog?.dismiss()
            return
        }
        activity.mixVideoAndSubtitles(videoPath, assPath, outputVideoPath)
    }
}
