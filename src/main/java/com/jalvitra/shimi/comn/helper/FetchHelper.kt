package com.jalvitra.shimi.comn.helper

import com.tonyodev.fetch2.g_2

/**
 * The app's one download manager.
 */
object FetchHelper {
    val fetch: g_2 by lazy { g_2() }
}
