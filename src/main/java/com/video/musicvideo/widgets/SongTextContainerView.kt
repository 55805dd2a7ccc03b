/*
 * Plays a list of timed subtitles across two child SongTextView views by posting one delayed
 * message per subtitle at its begin offset, with the message index choosing the child.
 * playSubtitles replaces the queue and calls startTask, which cancels anything still pending
 * before it schedules the new pass. When the handler reaches the last index, it waits for that
 * subtitle's duration and then either restarts the pass in loop mode or resets both views. The
 * queue and the loop flag are state shared between the public methods and the handler callbacks.
 */
package com.video.musicvideo.widgets

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.jalvitra.shimi.comn.bean.beans.AssSubtitle
import com.jalvitra.shimi.comn.ext.SubtitleUtils
import com.jalvitra.shimi.comn.utils.AppLogger
import com.video.musicvideo.R
import java.util.LinkedList
import kotlin.jvm.JvmOverloads

class SongTextContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    private val logger = AppLogger.getLogger("SongTextContainerView")

    /**
     * These are resolved lazily, so they depend on init having already inflated the layout that
     * holds both children.
     */
    val songTextView1 by lazy { findViewById<SongTextView>(R.id.thisChild) }
    val songTextView2 by lazy { findViewById<SongTextView>(R.id.thatChild) }

    private val messageHandler: Handler by lazy {
        Handler { message ->
            val subtitle = message.obj as AssSubtitle
            val what: Int = message.what
            // Consecutive lines alternate between the two text views
            if (SubtitleUtils.isEven(what)) {
                songTextView1.playSubtitle(subtitle)
            } else {
                songTextView2.playSubtitle(subtitle)
            }
            // The last index ends the pass; for example, with three subtitles, message 2 for a
            // line spanning 4000 to 6500 ms schedules the end-of-pass action 2500 ms after that
            // line starts.
            if (what == queueSubtitles.size - 1) {
                // This is posted on the same handler, so removeCallbacksAndMessages in startTask
                // or destroyResource also cancels a pending loop restart or reset.
                messageHandler.postDelayed({
                    if (loopMode) {
                        isTasking = false
                        startTask()
                    } else {
                        resetView()
                    }
                }, subtitle.end - subtitle.begin)
            }
            true
        }
    }

    private val queueSubtitles = LinkedList<AssSubtitle>()
    private var loopMode: Boolean = false
    @Suppress("unused")
    private var isTasking: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_song_text_container_qp, this)
        findViewById<SongTextView>(R.id.thisChild)
            .setCallBack(ThisChildCallback())

        findViewById<SongTextView>(R.id.thatChild)
            .setCallBack(ThatChildCallback())
    }

    private fun clearQueueData() {
        queueSubtitles.clear()
    }

    private fun startTask() {
        // Dropping every pending message and runnable keeps a new list or a loop restart from
        // interleaving with the earlier schedule.
        messageHandler.removeCallbacksAndMessages(null)
        logger.info("开始播放字幕")
        isTasking = true
        queueSubtitles.forEachIndexed { index, assSubtitle ->
            val message = messageHandler.obtainMessage()
            message.what = index
            message.obj = assSubtitle
            // The delay is relative to now, so begin acts as a millisecond offset from the start
            // of the pass.
            messageHandler.sendMessageDelayed(message, assSubtitle.begin)
        }
    }

    fun destroyResource() {
        messageHandler.removeCallbacksAndMessages(null)
        resetView()
        songTextView1.release()
        songTextView2.release()
    }

    /**
     * 安装字幕顺序播放
     */
    fun playSubtitles(subtitles: List<AssSubtitle>, isLoop: Boolean) {
        loopMode = isLoop
        // Copying into the internal queue means later changes to the caller's list do not change
        // which subtitles this pass schedules.
        queueSubtitles.clear()
        queueSubtitles.addAll(subtitles)
        startTask()
    }

    /**
     * The handler also calls this to end a non-looping pass.
     */
    fun resetView() {
        clearQueueData()
        isTasking = false
        songTextView1.reset()
        songTextView2.reset()
    }

    /**
     * Both children get the same four colors, so alternating lines look alike.
     */
    fun setColors(
        originColor: Int,
        originColorStroke: Int,
        changeColor: Int,
        changeColorStroke: Int
    ) {
        findViewById<SongTextView>(R.id.thisChild).setOriginalColor(originColor)
        findViewById<SongTextView>(R.id.thisChild).setOriginalStrokeColor(originColorStroke)
        findViewById<SongTextView>(R.id.thisChild).setChangeColor(changeColor)
        findViewById<SongTextView>(R.id.thisChild).setChangeStrokeColor(changeColorStroke)
        findViewById<SongTextView>(R.id.thatChild).setOriginalColor(originColor)
        findViewById<SongTextView>(R.id.thatChild).setOriginalStrokeColor(originColorStroke)
        findViewById<SongTextView>(R.id.thatChild).setChangeColor(changeColor)
        findViewById<SongTextView>(R.id.thatChild).setChangeStrokeColor(changeColorStroke)
    }

    /**
     * Detaching cancels the schedule and empties the queue, so playback after reattaching needs a
     * new playSubtitles call.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyResource()
    }

    /**
     * The typeface is applied to both children for consistent alternating lines.
     */
    fun setTypeFace(typeface: Typeface) {
        findViewById<SongTextView>(R.id.thisChild).setTypeface(typeface)
        findViewById<SongTextView>(R.id.thatChild).setTypeface(typeface)
    }
}
