package com.video.musicvideo.ui

/**
 * 更新特效合并进度
 *
 * @param progress Int
 */
internal fun RecordMusicVideoActivity.mixProgressUpdate(progress: Int) {
    // Effect-merge progress starts at 30, so a progress of 50 shows as 45.
    progressDialog?.setProgress(30 + (progress * 0.3).toInt())
}
