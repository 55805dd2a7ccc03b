package com.jalvitra.shimi.comn.utils.permission.bean

/**
 * One permission's answer: [shouldShowRationale] is true when it was refused but may be asked
 * again, false when it was refused for good.
 */
data class Permission(val name: String, val granted: Boolean, val shouldShowRationale: Boolean)
