package com.jalvitra.shimi.comn.basic

/**
 * The envelope of every server answer: a code (SUCCESS_CODE when the call succeeded), the
 * server's message and the payload.
 */
class Root<T> {
    var code = 0
    var msg: String? = null
    var data: T? = null

    val isSuccess: Boolean
        get() = code == SUCCESS_CODE

    companion object {
        const val SUCCESS_CODE = 200
    }
}
