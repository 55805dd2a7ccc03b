/*
 * Feature-type strings for voice call, video call, real-name verification, RealHead, game and
 * joining a family, matched by exact value.
 */
package com.jalvitra.shimi.comn.constant

object FeatureTypes {
    /** 语音通话 */
    const val VOICE_CALL = "VoiceCall"
    /** 视频通话 */
    const val VIDEO_CALL = "VideoCall"
    /** 实名认证 */
    const val REAL_NAME = "RealName"
    const val REAL_HEAD = "RealHead"
    /** 游戏 */
    const val GAME = "Game"
    /** 加入家族 */
    const val JOIN_FAMILY = "JoinFamily"

}
