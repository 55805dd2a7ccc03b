/*
 * Five guide-type strings, from Apply through MsgGuide, naming which guide is meant.
 */
package com.jalvitra.shimi.comn.constant

object GuideTypes {
    const val APPLY = "Apply"
    const val INVITE = "Invite"
    const val RED_PACKET = "RedPacket"
    const val TOP_GUIDE = "TopGuide"
    const val MSG_GUIDE = "MsgGuide"

}
