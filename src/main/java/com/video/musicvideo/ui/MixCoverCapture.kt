/*
 * Waits for a cover screenshot of the mixed video, then sets recordState to 2, stops audio
 * playback and plays the mixed video.
 */
package com.video.musicvideo.ui

import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.utils.FFmpegUtils
import java.io.File
import kotlin.coroutines.suspendCoroutine

/**
 * 对合成后的视频进行操作
 * 1，截图封面
 * 2, 切换录制状态
 * 3，播放合成视频
 *
 * @param mixPath String
 */
internal suspend fun RecordMusicVideoActivity.mixCoverCapture(mixPath: String) {
    //1，截图封面
    mixVideoCoverPath =
        "${getRecordCacheDir().path}${File.separator}mix_video_cover_${System.currentTimeMillis()}.jpeg"
    // ScreenshotCallBack also resumes on error, so a failed capture still goes on to playback.
    suspendCoroutine<Unit> {
        FFmpegCommand.runCmd(
            FFmpegUtils.screenShot(mixPath, mixVideoCoverPath),
            ScreenshotCallBack(it, this@mixCoverCapture)
        )
    }

    //2, 切换录制状态
    recordState = 2
    //3，播放合成视频
    audioPlayerManager.stop()
    playMixVideo()
}
