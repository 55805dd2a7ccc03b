package com.jalvitra.shimi.comn.bean.beans

/**
 * One party of a call.
 */
data class CallUserInfo(var headPic: String = "")
