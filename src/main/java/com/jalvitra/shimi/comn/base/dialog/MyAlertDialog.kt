/*
 * Wraps AlertDialog.Builder: showConfirm builds, shows and returns the dialog, running the
 * matching callback when a button is tapped.
 */
package com.jalvitra.shimi.comn.base.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * A confirm dialog with a cancel and a confirm button.
 */
class MyAlertDialog(private val activity: Activity) {
    /**
     * Both blocks default to doing nothing, so a caller passes only the one it needs.
     */
    class Callbacks(val sureBlock: () -> Unit = {}, val cancelBlock: () -> Unit = {})

    fun showConfirm(
        msg: String,
        callbacks: Callbacks,
        title: String = "",
        confirmText: String = "确定",
        cancelText: String = "取消",
    ): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title.ifEmpty { null })
        .setMessage(msg)
        .setPositiveButton(confirmText) { _, _ -> callbacks.sureBlock() }
        .setNegativeButton(cancelText) { _, _ -> callbacks.cancelBlock() }
        .show()
}
