/*
 * Marks call direction with two strings: our side is calling, or the other side called us.
 */
package com.jalvitra.shimi.comn.constant

object CallDirections {
    /** 我方呼叫 */
    const val CALLING = "CALLING"
    /** 对方呼叫 */
    const val CALLED = "CALLED"

}
