package com.coder.ffmpeg.utils

/**
 * Stand-in for FFmpegCommand's (AnJoiner; not served) command makers: each returns the
 * command array that FFmpegCommand.runCmd hands to ffmpeg.
 */
object FFmpegUtils {
    /** The first frame of [src] as the image [target]. */
    fun screenShot(src: String, target: String): Array<String> =
        CommandParams().append("-i").append(src).append("-frames:v").append("1").append(target).get()

    /** [video]'s picture (copied) with [audio]'s sound, cut to the shorter of the two. */
    fun mixAudioVideo(video: String, audio: String, out: String): Array<String> =
        CommandParams().append("-i").append(video).append("-i").append(audio).append("-map").append("0:v:0")
            .append("-map").append("1:a:0").append("-c:v").append("copy").append("-shortest").append(out).get()

    /** The sound of [src] alone, encoded as [target]'s extension asks. */
    fun extractAudio(src: String, target: String): Array<String> =
        CommandParams().append("-i").append(src).append("-vn").append(target).get()

    /** [src] as MP3 (LAME). */
    fun audio2Mp3lame(src: String, target: String): Array<String> =
        CommandParams().append("-i").append(src).append("-vn").append("-c:a").append("libmp3lame").append(target).get()
}
