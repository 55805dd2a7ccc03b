package com.jalvitra.shimi.comn.manager.audio

import android.media.MediaPlayer

/**
 * The player's events, on the main thread; progress is the position in ms.
 */
interface MediaPlayerListener {
    fun onCompletion(mediaPlayer: MediaPlayer?)

    fun onBufferingUpdate(mediaPlayer: MediaPlayer?, i: Int)

    fun onError(mediaPlayer: MediaPlayer?, i: Int, i2: Int)

    fun onSeekComplete(mediaPlayer: MediaPlayer?)

    fun onProgress(progress: Int)
}
