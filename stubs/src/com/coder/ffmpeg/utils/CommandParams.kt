package com.coder.ffmpeg.utils

/**
 * Stand-in for FFmpegCommand's (AnJoiner; not served) command builder: starts with
 * "ffmpeg -y" like the real one, so a command's own arguments begin with its inputs.
 */
class CommandParams {
    private val params = arrayListOf("ffmpeg", "-y")

    fun append(param: String): CommandParams {
        params.add(param)
        return this
    }

    fun get(): Array<String> = params.toTypedArray()
}
