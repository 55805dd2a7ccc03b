package com.jalvitra.shimi.comn.utils

import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.jalvitra.shimi.comn.init.CommonInit

object ColorUtils {
    /**
     * A "#RRGGBB" or "#AARRGGBB" colour.
     */
    fun parseColor(color: String): Int = Color.parseColor(color)

    /**
     * The colour that the text names, or the colour resource when the text is no colour.
     */
    fun getColor(color: String, @ColorRes fallback: Int): Int = try {
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        ContextCompat.getColor(CommonInit.getInstance().getContext(), fallback)
    }
}
