package com.jalvitra.shimi.comn.utils

import java.util.logging.Logger

/**
 * The app's logger: named java.util.logging loggers, and one-line logs under "App".
 */
object AppLogger {
    fun getLogger(name: String): Logger = Logger.getLogger(name)

    fun log(msg: String) {
        getLogger("App").info(msg)
    }
}
