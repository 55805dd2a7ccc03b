package com.jalvitra.shimi.comn.widgets.happybubble

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.widget.FrameLayout
import kotlin.properties.Delegates

/**
 * A bubble drawn behind its content: a rounded box filled from the bubble colour (top) to the end
 * colour (bottom), with a look (a pointed tip) on its top edge at [lookPosition]. Sizes are in px.
 */
class BubbleLayout(context: Context) : FrameLayout(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private var mBubbleColor by redrawn(Color.WHITE)
    private var mBubbleEndColor by redrawn(Color.WHITE)
    private var mBubbleRadius by redrawn(0)
    private var mLookWidth by redrawn(0)
    private var mShadowX by redrawn(0)
    private var mShadowY by redrawn(0)
    private var mShadowColor by redrawn(0)

    /** The content sits inside the padding, below the look. */
    private var mLookLength by Delegates.observable(0) { _, _, _ -> updatePadding() }
    private var mBubblePadding by Delegates.observable(0) { _, _, _ -> updatePadding() }

    /** The look's tip, in px from the left edge (BubbleDialog points it at the clicked view). */
    var lookPosition by redrawn(0)

    init {
        setWillNotDraw(false)
    }

    fun setBubbleColor(color: Int) { mBubbleColor = color }

    fun setBubbleEndColor(color: Int) { mBubbleEndColor = color }

    fun setBubbleRadius(radius: Int) { mBubbleRadius = radius }

    fun setLookWidth(width: Int) { mLookWidth = width }

    fun setLookLength(length: Int) { mLookLength = length }

    fun setBubblePadding(padding: Int) { mBubblePadding = padding }

    fun setShadowX(x: Int) { mShadowX = x }

    fun setShadowY(y: Int) { mShadowY = y }

    /** 0: no shadow. */
    fun setShadowColor(color: Int) { mShadowColor = color }

    private fun <T> redrawn(initial: T) = Delegates.observable(initial) { _, _, _ -> invalidate() }

    private fun updatePadding() {
        setPadding(mBubblePadding, mBubblePadding + mLookLength, mBubblePadding, mBubblePadding)
    }

    override fun onDraw(canvas: Canvas) {
        val top = mLookLength.toFloat()
        val radius = mBubbleRadius.toFloat()
        val halfLook = mLookWidth / 2f
        paint.shader = LinearGradient(0f, top, 0f, height.toFloat(), mBubbleColor, mBubbleEndColor, Shader.TileMode.CLAMP)
        if (mShadowColor == 0) {
            paint.clearShadowLayer()
        } else {
            paint.setShadowLayer(radius, mShadowX.toFloat(), mShadowY.toFloat(), mShadowColor)
        }
        val tip = lookPosition.toFloat().coerceIn(radius + halfLook, maxOf(radius + halfLook, width - radius - halfLook))
        path.reset()
        path.addRoundRect(RectF(0f, top, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        path.moveTo(tip - halfLook, top)
        path.lineTo(tip, 0f)
        path.lineTo(tip + halfLook, top)
        path.close()
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}
