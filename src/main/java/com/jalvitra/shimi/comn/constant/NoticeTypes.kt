/*
 * Notice-type strings for visit, chat, audio, chat-up, ad, VIP and episode notices; each value is
 * its constant's name in camel case, so CHAT_NOT_ENOUGH is "ChatNotEnough".
 */
package com.jalvitra.shimi.comn.constant

object NoticeTypes {
    const val VISIT = "Visit"
    const val CHAT_TIPS = "ChatTips"
    const val CHAT_BANNER = "ChatBanner"
    const val CHAT_NOT_ENOUGH = "ChatNotEnough"
    const val AUDIO_FINISH = "AudioFinish"
    const val AUDIO_TIPS = "AudioTips"
    const val FIRST_CHAT_UP = "FirstChatUp"
    const val CHAT_UP_NOT_ENOUGH = "ChatUpNotEnough"
    const val AUDIO_PRICE = "AudioPrice"
    const val CENTER = "Center"
    const val MY_VISITOR = "MyVisitor"
    const val AD_LATE = "AdLate"
    const val VIDEO_UNLOCK = "VideoUnlock"
    const val AD_OUT = "AdOut"
    const val VIP_LIMIT = "VipLimit"
    const val EPISODE_BOTTOM = "EpisodeBottom"

}
