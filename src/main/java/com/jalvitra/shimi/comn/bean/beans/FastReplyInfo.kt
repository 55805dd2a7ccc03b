package com.jalvitra.shimi.comn.bean.beans

/**
 * A greeting template; remainTimes is how often it may still be used (null: no limit).
 */
class FastReplyInfo {
    var id = 0L
    var content = ""
    var remainTimes: Int? = null
}
