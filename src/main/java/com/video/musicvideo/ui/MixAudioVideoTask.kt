/*
 * Waits 50 ms, then starts an FFmpeg command that merges the video and audio files into
 * outputPath, reporting through a callback tied to the activity.
 */
package com.video.musicvideo.ui

import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.utils.FFmpegUtils
import kotlinx.coroutines.delay

suspend fun mixAudioVideoTask(
    activity: RecordMusicVideoActivity,
    videoPath: String,
    audioPath: String,
    outputPath: String
) {
    delay(50)
    FFmpegCommand.runCmd(
        FFmpegUtils.mixAudioVideo(videoPath, audioPath, outputPath),
        MixVideoAudioCallBack(activity, outputPath)
    )
}
