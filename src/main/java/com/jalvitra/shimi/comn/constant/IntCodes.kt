package com.jalvitra.shimi.comn.constant

/**
 * 英译 注释
FIRST_CODE 一
SECOND_CODE 二
 */
object IntCodes {
    /**
     * Both are const vals inlined into callers, so editing a value requires recompiling every
     * user.
     */
    const val FIRST_CODE = 1
    const val SECOND_CODE = 2

}
