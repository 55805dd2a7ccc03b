/*
 * Share channel strings, from WeChat and friend circle to copy-password, chat, image and dynamic;
 * SINA equals ShareSdkChannels.SINA.
 */
package com.jalvitra.shimi.comn.constant

object ShareChannels {
    const val WECHAT = "WeChat"
    const val FRIEND_CIRCLE = "FriendCircle"
    const val PHOTO = "Photo"
    const val COPY_PASSWORD = "CopyPassword"
    const val SINA = "Sina"
    const val CHAT = "Chat"
    const val SHARE_IMAGE = "ShareImage"
    const val DYNAMIC = "Dynamic"

}
