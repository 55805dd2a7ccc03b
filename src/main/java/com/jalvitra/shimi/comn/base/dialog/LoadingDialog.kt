/*
 * Builds a dialog whose only content is a default indeterminate ProgressBar; showLoading sets how
 * it may be dismissed, then shows it.
 */
package com.jalvitra.shimi.comn.base.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * A spinner shown over the screen while work runs.
 */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
        // Without this, the dialog's default window background would be drawn around the spinner.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showLoading(cancelable: Boolean) {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        show()
    }
}
