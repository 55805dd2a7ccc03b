/*
 * Four call-state strings, each prefixed CALL_, from waiting to be answered through hang-up.
 */
package com.jalvitra.shimi.comn.constant

object CallStateNames {
    /** 通话进行中 */
    const val CALLING = "CALL_CALLING"
    /** 等待接听 */
    const val WAIT_ACCEPT = "CALL_WAIT_ACCEPT"
    /** 已接听 */
    const val ACCEPT = "CALL_ACCEPT"
    /** 已挂断 */
    const val CLOSE = "CALL_CLOSE"
}
