package com.blankj.utilcode.util;

import android.app.Activity;

/**
 * Stand-in for an obfuscated class of Blankj's utilcode (its renamed builds are not served):
 * the bar-colour helper the players call after LightStatusBarUtils.
 */
public class f {
    /** Colours the navigation bar. */
    public static void w(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }
}
