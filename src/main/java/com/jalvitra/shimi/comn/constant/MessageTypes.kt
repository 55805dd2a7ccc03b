/*
 * String tags for message kinds, from plain text, picture and voice to gift, red packet, shares,
 * invites, welcome and red-packet rain views.
 */
package com.jalvitra.shimi.comn.constant

/**
 * Casing varies between values, such as TEXT_MESSAGE against Post_Share_View, so any match must
 * copy each string exactly.
 */
object MessageTypes {
    /**  文本消息 */
    const val TEXT = "TEXT_MESSAGE"

    /**  图片消息 */
    const val PIC = "PIC_MESSAGE"

    /** 语音消息 */
    const val VOICE = "VOICE_MESSAGE"

    /** 礼物 */
    const val GIFT_VIEW = "GIFT_VIEW"

    /** 红包 */
    const val RED_PACKAGE_VIEW = "RED_PACKAGE_VIEW"

    /** 动态分享 */
    const val POST_SHARE_VIEW = "Post_Share_View"

    /** 发送聊天室 */
    const val SEND_ROOM_VIEW = "SEND_ROOM_VIEW"

    /** 实名邀请 */
    const val REAL_NAME_INVITE = "Real_Name_Invite"

    /** 家族分享 */
    const val FAMILY_SHARE_VIEW = "Family_Share_View"

    /** 家族欢迎词 */
    const val FAMILY_WELCOME = "Family_Welcome"

    /**  红包雨 */
    const val RED_PACKET_RAIN_VIEW = "Red_Packet_Rain_View"

}
