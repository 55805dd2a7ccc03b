package com.jalvitra.shimi.comn.helper

/**
 * The throwable that reportCrash hands to AppCommonService.
 */
class UnExpectedCrashExceptionForhuanqueApp : Exception {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
