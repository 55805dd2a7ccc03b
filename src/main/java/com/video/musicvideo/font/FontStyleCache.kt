/*
 * Keeps the latest subtitle font styles in memory and downloads their font files into the external
 * cache when a newer version arrives. updateFontStyles always replaces the list but enqueues
 * downloads only if the stored version is lower. findStyleByCode searches that list and returns
 * null until it has been set.
 */
package com.video.musicvideo.font

import com.jalvitra.shimi.comn.bean.beans.SubtitleFontStyle
import com.jalvitra.shimi.comn.helper.FetchHelper
import com.jalvitra.shimi.comn.helper.PreferenceHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.AppLogger
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.video.musicvideo.MediaFolderNames

import java.io.File

object FontStyleCache {

    var fontStyles: List<SubtitleFontStyle>? = null

    fun updateFontStyles(version: Int, fontStyles: List<SubtitleFontStyle>) {
        this.fontStyles = fontStyles
        val currentVersion = PreferenceHelper.getFontVersion()
        AppLogger.log("当前的文字版本=$currentVersion")
        // For example, a stored version of 3 with an incoming 4 triggers downloads, while an
        // incoming 3 or lower skips them, so repeated calls with the same version don't download
        // again.
        if (currentVersion < version) {
            PreferenceHelper.setFontVersion(version)
            //下载新的字体
            for (fontStyle in fontStyles) {
                val fetch = FetchHelper.fetch
                val parentDir =
                    File(CommonInit.getInstance().getContext().externalCacheDir, MediaFolderNames.FONT_DIR)
                if (!parentDir.exists()) {
                    parentDir.mkdirs()
                }
                // Each file is named by the URL's last path segment, so styles sharing that
                // segment write to the same path.
                val fileName = fontStyle.fontUrl.substringAfterLast("/")
                val path = parentDir.toString() + File.separator + fileName
                val request = Request(UrlHelper.getFullUrl(fontStyle.fontUrl), path)
                request.priority = Priority.NORMAL
                request.networkType = NetworkType.WIFI_ONLY
                fetch.enqueue(request)
            }
        }
    }

    fun findStyleByCode(styleCode: String): SubtitleFontStyle? {
        val fonts = fontStyles ?: return null
        return fonts.find { it.styleCode == styleCode }
    }
}
