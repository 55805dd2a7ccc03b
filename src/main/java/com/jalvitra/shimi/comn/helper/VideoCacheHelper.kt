package com.jalvitra.shimi.comn.helper

/**
 * The address a player reads a work's video from.
 */
object VideoCacheHelper {
    /**
     * The URL of the video stored under url on the server (a full URL stays as it is); the player
     * keeps its own disk cache. No video ("") stays "".
     */
    fun getProxyUrl(url: String): String = if (url.isEmpty()) url else UrlHelper.getDownloadUrl(url)
}
