/*
 * Holds one shared string constant so callers avoid repeating the literal.
 */
package com.video.musicvideo

/**
 * 清除数据标识
 */
object CleanTag {
    const val CLEAN = "clean"
}
