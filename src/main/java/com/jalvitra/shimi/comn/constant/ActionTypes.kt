/*
 * Two string constants name action types, compared by exact value.
 */
package com.jalvitra.shimi.comn.constant

object ActionTypes {
    const val AUTH = "Auth"
    const val LIKE = "Like"

}
