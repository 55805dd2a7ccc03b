package com.jalvitra.shimi.comn.ext

import com.jalvitra.shimi.comn.utils.AppLogger

object SubtitleUtils {
    fun isOdd(value: Int): Boolean = value % 2 != 0

    fun isEven(value: Int): Boolean = value % 2 == 0

    /**
     * Records a page event (a VideoPageModes name) with its value in the app's log.
     */
    fun logEvent(event: String, value: String) {
        AppLogger.log("event $event: $value")
    }
}
