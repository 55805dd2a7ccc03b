/*
 * Gives screen sizes and hides the soft keyboard. The plain width and height come from the app
 * context's resource display metrics. getDisplayHeight asks the window manager for the real
 * metrics instead.
 */
package com.jalvitra.shimi.comn.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.jalvitra.shimi.comn.init.CommonInit

object ScreenUtils {
    /**
     * This is a getter, so the metrics are fetched afresh on every call rather than cached.
     */
    private val metrics get() = CommonInit.getInstance().getContext().resources.displayMetrics

    fun getScreenWidth(): Int = metrics.widthPixels

    fun getScreenHeight(): Int = metrics.heightPixels

    /**
     * The display's whole height, its system bars included.
     */
    fun getDisplayHeight(): Int {
        val realMetrics = DisplayMetrics()
        (CommonInit.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(realMetrics)
        return realMetrics.heightPixels
    }

    fun hideKeyboard(activity: Activity) {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
