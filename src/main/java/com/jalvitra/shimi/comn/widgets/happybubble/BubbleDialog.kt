package com.jalvitra.shimi.comn.widgets.happybubble

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * A dialog that shows a content view in a bubble (a BubbleLayout) at the view that was clicked,
 * the bubble's look pointing at that view. Sizes are in px. Touching outside closes it.
 */
class BubbleDialog(context: Context) : Dialog(context) {
    /** Where the bubble goes from the clicked view. */
    enum class Position { BOTTOM }

    private var contentView: View? = null
    private var bubbleLayout: BubbleLayout? = null
    private var clickedView: View? = null
    private var position = Position.BOTTOM
    private var offsetY = 0
    private var layoutWidth = 0
    private var layoutHeight = 0
    private var margin = 0

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        setCanceledOnTouchOutside(true)
    }

    fun setBubbleContentView(view: View) {
        contentView = view
    }

    fun setPosition(position: Position) {
        this.position = position
    }

    fun setBubbleLayout(layout: BubbleLayout) {
        bubbleLayout = layout
    }

    /** Moves the bubble down (or up, when negative) from its place. */
    fun setOffsetY(offset: Int) {
        offsetY = offset
    }

    /** The bubble's width and height, and its least distance from the screen's sides. */
    fun setLayoutSize(width: Int, height: Int, margin: Int) {
        layoutWidth = width
        layoutHeight = height
        this.margin = margin
    }

    fun setClickedView(view: View) {
        clickedView = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bubble = requireNotNull(bubbleLayout) { "setBubbleLayout first" }
        contentView?.let { bubble.addView(it) }
        setContentView(bubble, ViewGroup.LayoutParams(layoutWidth, layoutHeight))
    }

    /**
     * Places the bubble at the clicked view (BOTTOM: below it), centred on it as far as the screen's
     * sides allow, its look at the view's centre.
     */
    fun calculatePosition() {
        val view = clickedView ?: return
        val window = window ?: return
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val centerX = location[0] + view.width / 2
        val screenWidth = context.resources.displayMetrics.widthPixels
        val x = (centerX - layoutWidth / 2).coerceIn(margin, maxOf(margin, screenWidth - layoutWidth - margin))
        bubbleLayout?.lookPosition = centerX - x
        window.attributes = window.attributes.apply {
            gravity = Gravity.TOP or Gravity.START
            this.x = x
            y = when (position) {
                Position.BOTTOM -> location[1] + view.height + offsetY
            }
            width = layoutWidth
            height = layoutHeight
        }
    }
}
