/*
 * Two share event keys, for dynamics and comments.
 */
package com.jalvitra.shimi.comn.constant

object ShareEventKeys {
    const val SHARE_DYNAMIC = "Share_Dynamic"
    const val SHARE_COMMENT = "Share_Comment"
}
