/*
 * Sets the dialog to 30, the base that mixProgressUpdate adds onto.
 */
package com.video.musicvideo.ui

/**
 * 特效合并开始，更新进度
 *
 */
internal fun RecordMusicVideoActivity.mixStartUpdate() {
    progressDialog?.setProgress(30)
}
