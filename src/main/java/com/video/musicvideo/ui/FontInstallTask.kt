/*
 * Copies each font named in the activity's font list from assets/fonts into an MVFont folder in
 * external cache, then records the current font's code-to-name mapping.
 */
package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.utils.FileUtils
import java.io.File

/**
 * 字库安装任务：从 assets 复制字库文件到 MVFont 目录
 */
class FontInstallTask(private val activity: RecordMusicVideoActivity) {
    fun installFonts() {
        // A null externalCacheDir makes this a relative path.
        activity.fontDir = File(activity.externalCacheDir, "MVFont")
        if (!activity.fontDir.exists()) {
            activity.fontDir.mkdirs()
        }
        for (font in activity.fonts) {
            val file = File(activity.fontDir, font)
            FileUtils.writeStreamToFile(file, activity.assets.open("fonts/$font"))
        }
        activity.fontMapping[activity.currentFont.fontCode] =
            activity.currentFont.fontName
    }
}
