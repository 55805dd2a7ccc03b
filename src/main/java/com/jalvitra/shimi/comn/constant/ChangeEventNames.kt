/*
 * Two change-event name strings, for intimate-friend and followed-user changes.
 */
package com.jalvitra.shimi.comn.constant

object ChangeEventNames {
    const val INTIMATE_FRIEND_CHANGE = "IntimateFriendChange"
    const val FOLLOW_USER_CHANGE = "FollowUserChange"

}
