/*
 * ARouter finds this implementation through its Route path; init needs no setup, and report writes
 * a warning.
 */
package com.jalvitra.shimi.app

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.utils.AppLogger
import java.util.logging.Level

/**
 * The program's AppCommonService: logs each reported error through the app's logger.
 */
@Route(path = "/app/service/AppCommonService")
class AppCommonServiceImpl : AppCommonService {
    private val logger = AppLogger.getLogger("AppCommonService")

    override fun init(context: Context?) {}

    override fun report(throwable: Throwable) {
        // A null message prints as "null"; the throwable is attached to the log record, so its
        // stack trace goes with it.
        logger.log(Level.WARNING, "reported: ${throwable.message}", throwable)
    }
}
