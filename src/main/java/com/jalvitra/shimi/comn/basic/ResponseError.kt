package com.jalvitra.shimi.comn.basic

/**
 * A call the server answered with a code other than success: its code and message.
 */
class ResponseError(val code: Int, message: String) : RuntimeException(message)
