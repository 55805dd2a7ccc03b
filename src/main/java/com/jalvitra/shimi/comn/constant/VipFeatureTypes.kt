/*
 * VIP feature strings, each its constant's name in camel case, so VIP_NET_CALL is "VipNetCall".
 */
package com.jalvitra.shimi.comn.constant

object VipFeatureTypes {
    const val VIP_CHAT = "VipChat"
    const val VIP_NET_CALL = "VipNetCall"
    const val VIP_VISITOR = "VipVisitor"
    const val VIP_CHAT_UP = "VipChatUp"
    const val VIP_HEAD_FRAME = "VipHeadFrame"
    const val VIP_CHAT_BUBBLE = "VipChatBubble"
    const val VIP_CENTER = "VipCenter"

}
