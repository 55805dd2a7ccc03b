package com.coder.ffmpeg.jni

import android.content.Context

/**
 * Stand-in for FFmpegCommand's (AnJoiner; not served) native settings: the debug switch and
 * the fonts that the subtitles/ass filters use (handed to ffmpeg as fontsdir).
 */
class FFmpegConfig {
    companion object {
        internal var debug = false
        internal var fontDir: String? = null
        internal var fontNameMapping: Map<String, String> = emptyMap()

        /** When on, each command and ffmpeg's output are logged. */
        fun setDebug(debug: Boolean) {
            this.debug = debug
        }

        /**
         * Fonts for burnt-in subtitles: [fontDir] holds the font files, [fontNameMapping] maps a
         * font name used in a command (fontname=) to the family name inside those files.
         */
        fun setFontDir(context: Context, fontDir: String, fontNameMapping: Map<String, String>) {
            this.fontDir = fontDir
            this.fontNameMapping = HashMap(fontNameMapping)
        }
    }
}
