/*
 * Keeps the text and image prefixes private and hands each out only through its own getter.
 */
package com.jalvitra.shimi.comn.constant

object MessagePrefixes {
    private const val TEXT_PREFIX = "text:"
    private const val IMG_PREFIX = "img:"

    fun getImgPrefix(): String {
        return IMG_PREFIX
    }
    fun getTextPrefix(): String {
        return TEXT_PREFIX
    }

}
