package com.luck.picture.lib.config

/** Stand-in for PictureSelector v2's constants (not served). */
object PictureConfig {
    const val SINGLE = 1
    const val CHOOSE_REQUEST = 188
}
