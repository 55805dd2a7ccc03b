/*
 * Gives each page mode a fixed string constant, so modes compare by value.
 */
package com.video.musicvideo

/**
 * 作品详情页模式
 */
object VideoPageModes {
    const val VIDEO_DETAIL = "VideoDetail"
    const val PRACTICE_MODE = "PracticeMode"
    const val SHOOTING_MODE = "ShootingMode"
    const val PREVIEW_MODE = "PreviewMode"
}
