package com.jalvitra.shimi.comn.helper

import com.jalvitra.shimi.comn.api.ServiceLocator

/**
 * Addresses of the server's files: a full URL stays as it is; a path is taken on the server.
 */
object UrlHelper {
    /**
     * A resource (font, preview) by its path on the server.
     */
    fun getFullUrl(url: String): String = if (url.contains("://")) url else ServiceLocator.baseUrl + url.trimStart('/')

    /**
     * A stored file (an uploaded work) by its key in the server's file store.
     */
    fun getDownloadUrl(url: String): String = if (url.contains("://")) url else getFullUrl("files/" + url.trimStart('/'))
}
