/*
 * Shows a list of timed subtitles as a three-line rolling lyric display, with subtitle i placed on
 * line i mod 3. playSubtitles resets the view, stores the list and calls startPlayback. For every
 * subtitle, startPlayback schedules a show, play and hide animation on its line and posts a
 * Handler message at the subtitle's begin time. Each message makes that line's SongTextView play
 * its subtitle, and the message for the last index schedules an end check that either restarts
 * playback when looping or resets the view. Begin and end times are treated as millisecond offsets
 * from the moment startPlayback runs.
 */
package com.video.musicvideo.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.jalvitra.shimi.comn.bean.beans.AssSubtitle
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.utils.AppLogger
import com.video.musicvideo.R
import java.util.LinkedList

class SongThreeLineContainerView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    // Caches child views by resource id so that findViewById runs only once per id; entries stay
    // until clearViewCache is called.
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    private var isLoop = false
    private var isPlaying = false
    // Each full animation set that animateLine starts is kept here so that resetView can cancel
    // the ones still running.
    private val animatorSets = mutableListOf<AnimatorSet>()
    private val logger = AppLogger.getLogger("SongThreeLineContainerView")

    // 消息处理器
    private val messageHandler: Handler by lazy {
        // Created on first use. The callback passes each message to SubtitleMessageHandler, and
        // the same handler also runs the delayed end-of-playback check.
        Handler(Handler.Callback { msg -> SubtitleMessageHandler.handleMessage(this, msg) })
    }

    //queue data
    private val subtitle_queue = LinkedList<AssSubtitle>()

    // Called from resetView, so after a reset there is nothing to schedule until playSubtitles
    // fills the queue again.
    private fun clearQueueData() {
        subtitle_queue.clear()
    }

    private object SubtitleMessageHandler {
        /**
         * Runs when a subtitle's begin time arrives. msg.what holds the subtitle's index in the
         * queue and msg.obj holds the subtitle itself.
         */
        fun handleMessage(view: SongThreeLineContainerView, msg: Message): Boolean {
            val assSubtitle = msg.obj as AssSubtitle
            // Index mod 3 picks the same line that startPlayback animated for this subtitle; for
            // example, index 4 goes to song_line2.
            when (msg.what % 3) {
                0 -> {
                    val songText = view.getChildView(R.id.song_line1) as SongTextView
                    songText.playSubtitle(assSubtitle)
                }
                1 -> {
                    val songText = view.getChildView(R.id.song_line2) as SongTextView
                    songText.playSubtitle(assSubtitle)
                }
                2 -> {
                    val songText = view.getChildView(R.id.song_line3) as SongTextView
                    songText.playSubtitle(assSubtitle)
                }
            }
            // Only the last index schedules the end check. The message was sent at begin, so
            // waiting end minus begin places the check at the last subtitle's end: begin 6000 and
            // end 8000 give a wait of 2000 ms, ending at 8000. An empty queue sends no messages,
            // so no check runs.
            if (msg.what == view.subtitle_queue.size - 1) {
                //通知到最后一条显示的时候
                view.messageHandler.postDelayed({ checkPlaybackEnd(view) }, assSubtitle.end - assSubtitle.begin) //动画结束后检查播放状态
            }
            return true
        }

        private fun checkPlaybackEnd(view: SongThreeLineContainerView) {
            // When looping, the same queue is replayed from offset zero; otherwise resetView
            // cancels the animations and empties the queue.
            if (view.isLoop) {
                view.isPlaying = false
                view.startPlayback()
            } else {
                view.logger.info("播放完了 resetView")
                view.resetView()
            }
        }
    }

    init {
        // The inflated layout must contain SongTextViews with ids song_line1 to song_line3,
        // because the non-null casts throw if a lookup returns null or another type.
        LayoutInflater.from(context).inflate(R.layout.view_song_text_container_three_line_qp, this)
        val songText = getChildView(R.id.song_line1) as SongTextView
        songText.setCallBack(object : SongTextView.SongTextCallback {
            override fun onFinished() {
            }
        })

        val songText2 = getChildView(R.id.song_line2) as SongTextView
        songText2.setCallBack(object : SongTextView.SongTextCallback {
            override fun onFinished() {
            }
        })
    }

    // Builds and starts the animation for one line. All three delays count from the same start
    // instant, so the parts are ordered by their delays rather than chained: the line slides into
    // the waiting slot at delayShow, moves up to the active slot at delayPlay and leaves at
    // delayHide.
    private fun animateLine(
        songText: SongTextView,
        assSubtitle: AssSubtitle,
        delayShow: Long,
        delayPlay: Long,
        delayHide: Long,
        isFirst: Boolean
    ) {
        // The slot distance scales with text size. A text size of 40 gives tran 64, so show moves
        // from 128 to 64, play moves from 64 to 0 and hide moves from 0 to -64.
        val tran = songText.getTextSize() * TEXT_SIZE_SCALE
        val tranFrom = tran
        logger.info("delayShow=$delayShow delayPlay=$delayPlay delayHide=$delayHide")
        // Text, alpha and scale are set when this animator starts, not when it is built, so the
        // line keeps its previous content until delayShow.
        val anim_show = ObjectAnimator.ofFloat(songText, View.TRANSLATION_Y, tran + tranFrom, tranFrom).apply {
            duration = DURATION_SHORT
            startDelay = delayShow
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    songText.visible()
                    with(songText) {
                        alpha = ALPHA_START
                        scaleX = SCALE_START
                        scaleY = SCALE_START
                        text = assSubtitle.subtitle
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }

        // 2. 播放动画组合
        val anim_play = AnimatorSet().apply {
            // Moves the line into the active slot while it grows from 0.9 to 1.1 scale and fades
            // from 0.7 to full opacity.
            playTogether(
                ObjectAnimator.ofFloat(songText, View.TRANSLATION_Y, tranFrom, 0f),
                ObjectAnimator.ofFloat(songText, View.SCALE_X, SCALE_START, 1.1f),
                ObjectAnimator.ofFloat(songText, View.SCALE_Y, SCALE_START, 1.1f),
                ObjectAnimator.ofFloat(songText, View.ALPHA, ALPHA_START, ALPHA_END)
            )
            duration = DURATION_SHORT
            startDelay = delayPlay
        }

        // 3. 隐藏动画
        val anim_hide = AnimatorSet().apply {
            // Motion and scale last 500 ms but the fade lasts 1000 ms, and the line is set to gone
            // only when the fade ends, about delayHide plus 1000 ms.
            playTogether(
                ObjectAnimator.ofFloat(songText, View.TRANSLATION_Y, 0f, -tran).apply { duration = DURATION_SHORT },
                ObjectAnimator.ofFloat(songText, View.SCALE_X, 1.1f, SCALE_START).apply { duration = DURATION_SHORT },
                ObjectAnimator.ofFloat(songText, View.SCALE_Y, 1.1f, SCALE_START).apply { duration = DURATION_SHORT },
                ObjectAnimator.ofFloat(songText, View.ALPHA, ALPHA_END, 0f).apply {
                    duration = DURATION_LONG
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            songText.gone()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                }
            )
            // The delay applies to the whole set, so every child starts at delayHide.
            startDelay = delayHide
        }

        // 4. 完整动画
        val fullAnim = AnimatorSet().apply {
            // Sets that have ended are dropped first, so a long looping run does not keep them all.
            animatorSets.removeAll { !it.isStarted }
            animatorSets.add(this)
            // The first subtitle has no earlier line to wait behind, so it is shown at once at the
            // start alpha and only plays and hides.
            if (isFirst) {
                songText.visible()
                songText.alpha = ALPHA_START
                songText.text = assSubtitle.subtitle
                playTogether(anim_play, anim_hide)
            } else {
                // All parts start together, but each keeps its own startDelay, so they run in
                // delay order as long as delayShow, delayPlay and delayHide rise.
                playTogether(anim_show, anim_play, anim_hide)
            }
        }

        // 5. 启动动画
        fullAnim.start()
    }

    // Schedules the whole queue at once, with one animation and one delayed message per subtitle,
    // all timed from this call.
    private fun startPlayback() {
        // Drops messages and any end check left from an earlier run, so a looped restart does not
        // play lines twice.
        messageHandler.removeCallbacksAndMessages(null)
        logger.info("开始播放字幕")
        isPlaying = true
        var previous: AssSubtitle? = null
        var beforePrevious: AssSubtitle? = null
        subtitle_queue.forEachIndexed { index, it ->
            //first一下，second一下，third一下
            val beforePreviousEnd = beforePrevious?.end ?: 0L
            val previousEnd = previous?.end ?: 0L
            when (index % 3) {
                0 -> {
                    val songText = getChildView(R.id.song_line1) as SongTextView
                    animateLine(
                        songText = songText,
                        assSubtitle = it,
                        delayShow = beforePreviousEnd,//上一个（-2）隐藏时候
                        delayPlay = if (index == 0) 0 else previousEnd,//当前轮动移动时候
                        delayHide = it.end,//当前字幕结束时候
                        isFirst = index == 0//第一个，提前出现
                    )
                }
                1 -> {
                    val songText = getChildView(R.id.song_line2) as SongTextView
                    animateLine(
                        songText = songText,
                        assSubtitle = it,
                        delayShow = beforePreviousEnd,//上一个（-2）隐藏时候
                        delayPlay = if (index == 0) 0 else previousEnd,//当前轮动移动时候
                        delayHide = it.end,//当前字幕结束时候
                        isFirst = index == 0//第一个，提前出现
                    )
                }
                2 -> {
                    val songText = getChildView(R.id.song_line3) as SongTextView
                    animateLine(
                        songText = songText,
                        assSubtitle = it,
                        delayShow = beforePreviousEnd,//上一个（-2）隐藏时候
                        delayPlay = if (index == 0) 0 else previousEnd,//当前轮动移动时候
                        delayHide = it.end,//当前字幕结束时候
                        isFirst = index == 0//第一个，提前出现
                    )
                }
            }
            val msg = messageHandler.obtainMessage().apply {
                what = index
                obj = it
            }
            // Sent at the subtitle's begin time; handleMessage then starts that line's own
            // subtitle playback.
            messageHandler.sendMessageDelayed(msg, it.begin)
            beforePrevious = previous
            previous = it
        }
    }


    // Replaces whatever is playing: resetView cancels the current animations before the new list
    // is copied into the queue and scheduled.
    fun playSubtitles(subtitles: List<AssSubtitle>, isLoop: Boolean) {
        resetView()
        this.isLoop = isLoop
        subtitle_queue.clear()
        subtitle_queue.addAll(subtitles)
        startPlayback()
    }

    // Cancels only the sets that are still running, then drops all of them and resets each of the
    // three lines.
    fun resetView() {
        clearQueueData()
        isPlaying = false
        animatorSets.forEach { set ->
            if (set.isRunning) set.cancel()
        }
        animatorSets.clear()
        val lineOne = getChildView(R.id.song_line1) as SongTextView
        lineOne.reset()

        val lineTwo = getChildView(R.id.song_line2) as SongTextView
        lineTwo.reset()

        val lineThree = getChildView(R.id.song_line3) as SongTextView
        lineThree.reset()
    }

    // Pending messages are cleared before the reset so that no queued subtitle reaches a line
    // after it is released.
    fun destroyResource() {
        messageHandler.removeCallbacksAndMessages(null)
        resetView()
        val lineOne = getChildView(R.id.song_line1) as SongTextView
        lineOne.release()
        val lineTwo = getChildView(R.id.song_line2) as SongTextView
        lineTwo.release()
        val lineThree = getChildView(R.id.song_line3) as SongTextView
        lineThree.release()
    }

    // Gives all three lines the same original and change colors for both fill and stroke.
    fun setColors(
        originColor: Int,
        originColorStroke: Int,
        changeColor: Int,
        changeColorStroke: Int
    ) {
        (getChildView(R.id.song_line1) as SongTextView).apply {
            setOriginalColor(originColor)
            setOriginalStrokeColor(originColorStroke)
            setChangeColor(changeColor)
            setChangeStrokeColor(changeColorStroke)
        }

        (getChildView(R.id.song_line2) as SongTextView).apply {
            setOriginalColor(originColor)
            setOriginalStrokeColor(originColorStroke)
            setChangeColor(changeColor)
            setChangeStrokeColor(changeColorStroke)
        }

        (getChildView(R.id.song_line3) as SongTextView).apply {
            setOriginalColor(originColor)
            setOriginalStrokeColor(originColorStroke)
            setChangeColor(changeColor)
            setChangeStrokeColor(changeColorStroke)
        }
    }

    // Leaving the window releases everything through destroyResource.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyResource()
    }

    fun setTypeFace(typeface: Typeface) {
        (getChildView(R.id.song_line1) as SongTextView).setTypeface(typeface)
        (getChildView(R.id.song_line2) as SongTextView).setTypeface(typeface)
        (getChildView(R.id.song_line3) as SongTextView).setTypeface(typeface)
    }

    // Makes later getChildView calls look the views up again.
    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks up each id with findViewById the first time and returns the cached view after that.
    fun getChildView(resID: Int): View? = viewCache.getOrPut(resID) { findViewById(resID) }

    companion object {
        /**
         * Lines rest at 0.9 scale and 0.7 alpha and grow to 1.1 scale and full alpha when active;
         * moves take 500 ms and the final fade takes 1000 ms.
         */
        const val SCALE_START = 0.9f
        const val DURATION_SHORT = 500L
        const val DURATION_LONG = 1000L
        const val ALPHA_START = 0.7f
        const val ALPHA_END = 1.0f
        const val TEXT_SIZE_SCALE = 1.6f
    }
}
