/*
 * Four wait-state strings: Wait, Unlocked, WaitComplete and Finish.
 */
package com.jalvitra.shimi.comn.constant

object WaitStates {
    const val WAIT = "Wait"
    const val UNLOCKED = "Unlocked"
    const val WAIT_COMPLETE = "WaitComplete"
    const val FINISH = "Finish"

}
