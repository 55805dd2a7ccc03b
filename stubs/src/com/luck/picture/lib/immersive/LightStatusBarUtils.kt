package com.luck.picture.lib.immersive

import android.app.Activity
import androidx.core.view.WindowCompat

/** Stand-in for PictureSelector v2's status bar helper (not served). */
object LightStatusBarUtils {
    /** [dark]: dark status bar icons (for a light bar); false: light icons. */
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = dark
    }
}
