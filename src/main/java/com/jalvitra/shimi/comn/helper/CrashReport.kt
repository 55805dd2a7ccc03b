/*
 * Reports unexpected crashes by looking up AppCommonService through ARouter at
 * /app/service/AppCommonService and passing it an UnExpectedCrashExceptionForhuanqueApp. That
 * exception is built from a description, a throwable, or both. If navigation returns nothing of
 * that type, the as? cast yields null and nothing is reported.
 */
package com.jalvitra.shimi.comn.helper

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService

/**
 * 错误上报统计
 */
fun reportCrash(extraDescription: String) {
    (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.report(
        UnExpectedCrashExceptionForhuanqueApp(extraDescription)
    )
}

/**
 * Keeps thr together with the description in one report.
 */
fun reportCrash(
    extraDescription: String,
    thr: Throwable,
) {
    (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.report(
        UnExpectedCrashExceptionForhuanqueApp(extraDescription, thr)
    )
}

fun reportCrash(thr: Throwable) {
    (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.report(
        UnExpectedCrashExceptionForhuanqueApp(thr)
    )
}
