/*
 * Outlines text by drawing its layout once with the view's own paint in stroke style and the
 * stroke colour. It then restores fill style and colour and lets super.onDraw paint the normal
 * text on top. A TRANSPARENT stroke colour skips the extra pass.
 */
package com.video.musicvideo.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.jalvitra.shimi.comn.helper.DisplayUtils

/**
 * A text outlined in a stroke colour (none until one is set).
 */
class StrokeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var strokeColor = Color.TRANSPARENT

    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        // layout is null until the view has been measured, so the outline waits for it.
        if (strokeColor != Color.TRANSPARENT && textLayout != null) {
            val fill = paint.color
            paint.style = Paint.Style.STROKE
            // The stroke is 2dp wide and centred on the glyph edges, so about 1dp shows outside
            // the fill.
            paint.strokeWidth = DisplayUtils.intDpToPx(2).toFloat()
            paint.color = strokeColor
            canvas.save()
            // Moves the canvas to where TextView draws its own layout, so the outline lines up
            // with the fill drawn by super.
            canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            // Style and colour are put back before super.onDraw; otherwise the text would be drawn
            // as an outline only, in the stroke colour.
            paint.style = Paint.Style.FILL
            paint.color = fill
        }
        super.onDraw(canvas)
    }
}
