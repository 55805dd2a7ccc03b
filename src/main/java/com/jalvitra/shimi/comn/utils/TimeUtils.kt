package com.jalvitra.shimi.comn.utils

object TimeUtils {
    /**
     * [seconds] as "mm:ss" (minutes past 99 keep their digits).
     */
    fun formatSeconds(seconds: Long): String = String.format("%02d:%02d", seconds / 60, seconds % 60)
}
