package com.jalvitra.shimi.comn.bean.beans

/**
 * A call as the server describes it: its type ("Voice" or "Video") and the two parties.
 */
data class NetCallBean(
    var callType: String = "",
    var callerInfo: CallUserInfo = CallUserInfo(),
    var receiverInfo: CallUserInfo = CallUserInfo()
)
