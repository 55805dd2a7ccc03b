/*
 * Media type strings; VOICE has the same value as ChatTypes.VOICE.
 */
package com.jalvitra.shimi.comn.constant

object MediaTypes {
    const val VOICE = "Voice"
    const val MUSIC = "Music"

}
