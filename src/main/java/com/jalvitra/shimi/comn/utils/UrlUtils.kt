package com.jalvitra.shimi.comn.utils

import java.net.URLDecoder

/**
 * URL helpers.
 */
object UrlUtils {
    /**
     * The key=value pairs of a query ("a=1&b=2", or the part after "?" of a URL), decoded.
     */
    fun parseQuery(query: String): Map<String, String> {
        return query.substringAfter('?').split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
    }
}
