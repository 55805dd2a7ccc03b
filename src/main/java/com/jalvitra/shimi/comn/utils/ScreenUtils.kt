package com.jalvitra.shimi.comn.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.jalvitra.shimi.comn.init.CommonInit

object ScreenUtils {
    private val metrics get() = CommonInit.getInstance().getContext().resources.displayMetrics

    fun getScreenWidth(): Int = metrics.widthPixels

    fun getScreenHeight(): Int = metrics.heightPixels

    /**
     * The height that the app's windows get: the screen less the status bar.
     */
    fun getDisplayHeight(): Int = getScreenHeight() - StatusBarUtils.getStatusBarHeight(CommonInit.getInstance().getContext())

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
