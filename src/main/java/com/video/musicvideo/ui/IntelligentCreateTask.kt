/*
 * Turns a recorded video into a music video. It gets a quick video, waits for an FFmpeg cover
 * screenshot, and then shows the progress dialog. It then mixes the video with audio, looping the
 * video first when it is shorter than videoDuration. Cover and output paths are stored in activity
 * fields that later steps read.
 */
package com.video.musicvideo.ui

import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.utils.FFmpegUtils
import com.jalvitra.shimi.comn.bean.beans.MVSexTplInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

internal suspend fun RecordMusicVideoActivity.intelligentCreateTask(
    scope: CoroutineScope,
    videoPath: String,
    info: MVSexTplInfo?
) {
    val quickVideoPath = viewModel.getQuickVideoPath(videoPath)
    // An empty quick-video path ends the task before any cover or dialog is made.
    if (quickVideoPath.length <= 0) return

    mixVideoCoverPath =
        "${getRecordCacheDir().path}${File.separator}quick_video_cover_${System.currentTimeMillis()}.jpeg"
    // Suspends until ResumeCallback resumes the continuation, so the dialog appears only after the
    // screenshot command returns.
    suspendCoroutine<Unit> {
        FFmpegCommand.runCmd(
            FFmpegUtils.screenShot(quickVideoPath, mixVideoCoverPath),
            ResumeCallback(it)
        )
    }

    scope.launch(Dispatchers.Main) { intelligentCreateProgress(info) }

    //下面判断视频时长，不够则延长
    val mediaInfo = FFmpegCommand.getMediaInfo(quickVideoPath, 0)
    //视频时长
    val quickVideoDuration = ((mediaInfo ?: 0) / 1000)
    val targetPath =
        "${getRecordCacheDir().path}${File.separator}mix_video_${System.currentTimeMillis()}.mp4"
    mixVideoPath = targetPath
    if (quickVideoDuration >= this.videoDuration) {
        //时长够了，直接合成
        mixVideoAndAudioQuick(
            quickVideoPath,
            audioPath,
            targetPath
        )
    } else {
        //时长不够了，将视频延长
        val loopVideoPath =
            "${getRecordCacheDir().path}${File.separator}loop_video_${System.currentTimeMillis()}.mp4"
        val loopResult = loopVideoToLength(quickVideoPath, loopVideoPath, videoDuration + extraDuration)
        if (loopResult == 0) {
            mixVideoAndAudioQuick(loopVideoPath, audioPath, targetPath)
        } else {
            logger.info("音视频循环拼接报错了${loopResult} ")
        }
        logger.info("音视频循环拼接完成")
    }
}
