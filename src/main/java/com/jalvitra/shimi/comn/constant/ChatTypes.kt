/*
 * Chat type strings for voice and video; VOICE equals MediaTypes.VOICE.
 */
package com.jalvitra.shimi.comn.constant

object ChatTypes {
    const val VOICE = "Voice"
    const val VIDEO = "Video"

}
