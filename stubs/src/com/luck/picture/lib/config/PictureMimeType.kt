package com.luck.picture.lib.config

/** Stand-in for PictureSelector v2's media types (not served). */
object PictureMimeType {
    fun ofImage() = 1
    fun ofVideo() = 2
}
