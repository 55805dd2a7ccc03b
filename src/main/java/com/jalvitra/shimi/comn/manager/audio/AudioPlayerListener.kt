package com.jalvitra.shimi.comn.manager.audio

/**
 * The playback's steps, on the main thread: prepared (the duration is known), then start.
 */
interface AudioPlayerListener {
    fun start()

    fun resume()

    fun stop()

    fun pause()

    fun prepared()
}
