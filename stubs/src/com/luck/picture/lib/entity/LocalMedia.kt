package com.luck.picture.lib.entity

/**
 * Stand-in for PictureSelector v2's chosen file (not served). The plain gallery neither crops
 * nor compresses, so only [path] is set.
 */
class LocalMedia(
    val path: String,
    val cutPath: String = "",
    val compressPath: String = "",
    val isCut: Boolean = false,
    val isCompressed: Boolean = false
)
