package com.coder.ffmpeg.call

/**
 * Stand-in for FFmpegCommand's (AnJoiner, a native library; not served) open callback:
 * FFmpegCommand.runCmd(cmd, callBack) calls these on the main thread.
 */
open class CommonCallBack {
    open fun onStart() {}

    /** [progress] in percent of the output's length, [pts] the output time reached in microseconds. */
    open fun onProgress(progress: Int, pts: Long) {}

    open fun onComplete() {}

    open fun onError(errorCode: Int, errorMsg: String?) {}
}
