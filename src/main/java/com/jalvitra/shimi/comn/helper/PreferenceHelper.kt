package com.jalvitra.shimi.comn.helper

import com.jalvitra.shimi.comn.utils.Prefs

/**
 * Settings kept for the app's features: the version of the lyric fonts downloaded.
 */
object PreferenceHelper {
    private const val FONT_VERSION = "font_version"

    fun getFontVersion(): Int = Prefs.getInt(FONT_VERSION, 0)

    fun setFontVersion(version: Int) = Prefs.putInt(FONT_VERSION, version)
}
