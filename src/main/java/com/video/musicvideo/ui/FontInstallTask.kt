package com.video.musicvideo.ui

import com.video.musicvideo.util.FileUtils
import java.io.File

/**
 * 字库安装任务：从 assets 复制字库文件到 MVFont 目录
 */
class FontInstallTask(private val activity: RecordMusicVideoActivity) {
    fun installFonts() {
        // The font dir is reset on every call. The result of mkdirs is not checked.
        activity.setFontDir(File(activity.externalCacheDir, "MVFont"))
        if (!activity.getFontDir().exists()) {
            activity.getFontDir().mkdirs()
        }
        // Every font is copied from assets/fonts on each call. Only the current font is added to
        // the mapping.
        for (font in activity.getFonts()) {
            val file = File(activity.getFontDir(), font)
            FileUtils.writeStreamToFile(file, activity.assets.open("fonts/$font"))
        }
        activity.getFontMapping()[activity.getCurrentFont().fontCode] =
            activity.getCurrentFont().fontName
    }
}
