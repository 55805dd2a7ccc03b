package com.jalvitra.shimi.comn.helper

import com.tonyodev.fetch2.Fetch

/**
 * The app's one download manager.
 */
object FetchHelper {
    val fetch: Fetch by lazy { Fetch() }
}
