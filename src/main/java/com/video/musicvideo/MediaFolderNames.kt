/*
 * Groups folder-name constants; FontStyleCache joins FONT_DIR onto the external cache directory
 * for downloaded fonts.
 */
package com.video.musicvideo

/**
 * 媒体文件夹名称
 */
object MediaFolderNames {
    const val FONT_DIR = "MVFont"
    const val AUDIO_DIR = "MVAudio"
    const val VIDEO_DIR = "MVVideo"
    const val RECORD_VIDEO_DIR = "record_video"
    const val FRAME_IMAGE_DIR = "MVFrameImage"
    const val SING_AUDIO_DIR = "singAudio"
}
