package com.jalvitra.shimi.comn.manager.audio

import android.media.MediaPlayer

/**
 * The player's events, on the main thread; progress is the position in ms.
 */
interface MediaPlayerListener {
    fun onCompletion(mediaPlayer: MediaPlayer?)

    fun onBufferingUpdate(mediaPlayer: MediaPlayer?, percent: Int)

    fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int)

    fun onSeekComplete(mediaPlayer: MediaPlayer?)

    fun onProgress(progress: Int)
}
