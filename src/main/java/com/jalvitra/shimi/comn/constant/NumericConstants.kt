/*
 * Named integer constants; being compile-time values, they can appear in annotations and when
 * branches.
 */
package com.jalvitra.shimi.comn.constant

object NumericConstants {
    const val LARGE_CODE = 20000
    const val MEDIUM_CODE = 10000
    const val LUCKY_CODE = 888
    const val SMALL_CODE = 100
    const val REQUEST_CODE_A = 4097
    const val REQUEST_CODE_B = 4098

}
