/*
 * Plays one local audio file at a time. play() stops what plays now, reuses or creates the single
 * MediaPlayer, and prepares the file asynchronously; the prepared callback starts playback and a
 * main-thread Handler reports the position. The prepared flag, shared by duration, stop() and the
 * callbacks, makes sure stop() only stops a prepared player. After release(), the next play()
 * builds a new player.
 */
package com.jalvitra.shimi.comn.manager.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.jalvitra.shimi.comn.utils.AppLogger
import java.io.File
import java.io.IOException

/**
 * Plays one local audio file at a time through Android's MediaPlayer, telling its listeners of
 * each step and of the position every progress interval.
 */
class AudioPlayerManager(private val context: Context) {
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True from the prepared callback until stop(), an error or the next play(); gates duration
     * and MediaPlayer.stop().
     */
    private var prepared = false
    /**
     * Milliseconds between position reports; it is read at each tick, so a change takes effect
     * from the next one.
     */
    private var progressInterval = 1000
    private var mediaPlayerListener: MediaPlayerListener? = null
    private var audioPlayerListener: AudioPlayerListener? = null
    private val handler = Handler(Looper.getMainLooper())

    private val progressTask = object : Runnable {
        override fun run() {
            // The ticks end once the player is gone or not playing; only the prepared callback
            // posts the task again.
            val player = mediaPlayer ?: return
            if (!player.isPlaying) return
            mediaPlayerListener?.onProgress(player.currentPosition)
            handler.postDelayed(this, progressInterval.toLong())
        }
    }

    /** The prepared file's length in ms; 0 before. */
    val duration: Int
        get() = if (prepared) mediaPlayer?.duration ?: 0 else 0

    fun setProgressInterval(interval: Int) {
        progressInterval = interval
    }

    fun setOnMediaPlayerListener(listener: MediaPlayerListener) {
        mediaPlayerListener = listener
    }

    fun setAudioPlayerListener(listener: AudioPlayerListener) {
        audioPlayerListener = listener
    }

    /** Plays [file] from its start, in place of what plays now; [isLoop] repeats it. */
    fun play(file: File, isLoop: Boolean) {
        // Stopping first removes the old ticks and tells the listener before the reused player is
        // reset.
        stop()
        val player = mediaPlayer ?: newPlayer().also { mediaPlayer = it }
        player.reset()
        prepared = false
        try {
            player.setDataSource(context, Uri.fromFile(file))
            player.isLooping = isLoop
            // Returns at once; the prepared listener set in newPlayer starts playback later.
            player.prepareAsync()
        } catch (e: IOException) {
            AppLogger.log("audio player cannot play $file: $e")
            mediaPlayerListener?.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        } catch (e: IllegalArgumentException) {
            AppLogger.log("audio player cannot play $file: $e")
            mediaPlayerListener?.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        }
    }

    fun stop() {
        handler.removeCallbacks(progressTask)
        val player = mediaPlayer ?: return
        // MediaPlayer.stop() runs only on a prepared player, so the listener's stop() always
        // follows a prepared().
        if (prepared) {
            player.stop()
            audioPlayerListener?.stop()
        }
        prepared = false
    }

    fun release() {
        stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun newPlayer() = MediaPlayer().apply {
        setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
        setOnPreparedListener { player ->
            prepared = true
            audioPlayerListener?.prepared()
            player.start()
            audioPlayerListener?.start()
            handler.post(progressTask)
        }
        setOnCompletionListener { player ->
            handler.removeCallbacks(progressTask)
            mediaPlayerListener?.onCompletion(player)
        }
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        setOnErrorListener { player, what, extra ->
            handler.removeCallbacks(progressTask)
            prepared = false
            mediaPlayerListener?.onError(player, what, extra)
            true
        }
        setOnBufferingUpdateListener { player, percent -> mediaPlayerListener?.onBufferingUpdate(player, percent) }
        setOnSeekCompleteListener { player -> mediaPlayerListener?.onSeekComplete(player) }
    }
}
