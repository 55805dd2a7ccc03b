package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.DisplayUtils

/**
 * A page's state shown in place of its content: loading, no data (a message and an action), or a
 * failed load (a message and a retry button).
 */
class StatePagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val progress = ProgressBar(context)
    private val message = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
    }
    private val action = TextView(context).apply {
        val padding = DisplayUtils.intDpToPx(10)
        setPadding(3 * padding, padding, 3 * padding, padding)
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#FF5A7D"))
            cornerRadius = 5f * padding
        }
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(progress)
        addView(message)
        addView(action, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = DisplayUtils.intDpToPx(20)
        })
    }

    fun showLoadingView() {
        progress.visible()
        message.gone()
        action.gone()
    }

    /** No data: msg, and an action button (actionMsg) that runs mOnClickListener. */
    fun setNoMoreData(msg: String, mOnClickListener: () -> Unit, actionMsg: String) {
        showMessage(msg, actionMsg, mOnClickListener)
    }

    /** A failed load, with a retry button that runs mOnClickListener when showButton. */
    fun setErrorWebText(showButton: Boolean, mOnClickListener: () -> Unit) {
        showMessage("网络异常，请检查网络后重试", "重新加载".takeIf { showButton }, mOnClickListener)
    }

    private fun showMessage(msg: String, actionMsg: String?, onClick: () -> Unit) {
        progress.gone()
        message.text = msg
        message.visible()
        action.text = actionMsg
        if (actionMsg == null) action.gone() else action.visible()
        action.click { onClick() }
    }
}
