package com.video.musicvideo.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.jalvitra.shimi.comn.bean.beans.AssSubtitle

/**
 * One karaoke line: the text in its original colour and stroke, and the sung part drawn over it
 * in the change colour and stroke. The sung part grows over each word's start..end, counted from
 * the line's play time (as AssBuilder's \kf tags do); a line without words is swept from play to
 * end as a whole.
 */
class SongTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface SongTextCallback {
        fun onFinished()
    }

    private var originalColor = Color.WHITE
    private var originalStrokeColor = Color.BLACK
    private var changeColor = Color.YELLOW
    private var changeStrokeColor = Color.BLACK
    private val strokeWidth = resources.displayMetrics.density * 2
    private var callback: SongTextCallback? = null
    private var subtitle: AssSubtitle? = null
    private var animator: ValueAnimator? = null
    // ms since the line's begin
    private var elapsed = 0L

    fun setCallBack(callback: SongTextCallback) {
        this.callback = callback
    }

    fun setOriginalColor(color: Int) {
        originalColor = color
        invalidate()
    }

    fun setOriginalStrokeColor(color: Int) {
        originalStrokeColor = color
        invalidate()
    }

    fun setChangeColor(color: Int) {
        changeColor = color
        invalidate()
    }

    fun setChangeStrokeColor(color: Int) {
        changeStrokeColor = color
        invalidate()
    }

    /**
     * Shows the line and sings it from now (the line's begin) to its end, then calls back.
     */
    fun playSubtitle(subtitle: AssSubtitle) {
        stop()
        this.subtitle = subtitle
        elapsed = 0
        text = subtitle.subtitle
        animator = ValueAnimator.ofFloat(0f, (subtitle.end - subtitle.begin).coerceAtLeast(0).toFloat()).apply {
            duration = (subtitle.end - subtitle.begin).coerceAtLeast(0)
            interpolator = LinearInterpolator()
            addUpdateListener {
                elapsed = (it.animatedValue as Float).toLong()
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    callback?.onFinished()
                }
            })
            start()
        }
    }

    /**
     * Stops singing and clears the line.
     */
    fun reset() {
        stop()
        subtitle = null
        elapsed = 0
        text = ""
    }

    fun release() {
        reset()
        callback = null
    }

    private fun stop() {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        val layout = layout ?: return
        canvas.save()
        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        drawLayout(canvas, layout, originalColor, originalStrokeColor)
        val left = layout.getLineLeft(0)
        val sung = sungX(layout)
        if (sung > left) {
            canvas.clipRect(left - strokeWidth, -strokeWidth, sung, layout.height + strokeWidth)
            drawLayout(canvas, layout, changeColor, changeStrokeColor)
        }
        canvas.restore()
    }

    private fun drawLayout(canvas: Canvas, layout: Layout, color: Int, strokeColor: Int) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = strokeColor
        layout.draw(canvas)
        paint.style = Paint.Style.FILL
        paint.color = color
        layout.draw(canvas)
    }

    /**
     * The x where the sung part ends now.
     */
    private fun sungX(layout: Layout): Float {
        val line = subtitle ?: return 0f
        val now = line.begin + elapsed
        val content = text.toString()
        // a line given its next text before that text plays shows none of it as sung yet
        if (content != line.subtitle) return 0f
        if (line.words.isEmpty()) return sweep(layout, 0, content.length, line.play, line.end, now)
        val first = line.words[0].start
        var x = 0f
        var from = 0
        for (word in line.words) {
            val at = content.indexOf(word.word, from)
            if (at < 0) continue
            from = at + word.word.length
            val start = line.play + word.start - first
            if (now <= start) break
            x = sweep(layout, at, from, start, line.play + word.end - first, now)
        }
        return x
    }

    private fun sweep(layout: Layout, from: Int, to: Int, start: Long, end: Long, now: Long): Float {
        val a = layout.getPrimaryHorizontal(from)
        val b = layout.getPrimaryHorizontal(to)
        val f = if (end <= start) 1f else ((now - start).toFloat() / (end - start)).coerceIn(0f, 1f)
        return a + (b - a) * f
    }
}
