package com.jalvitra.shimi.comn.utils

import android.content.Context
import android.media.MediaScannerConnection

object MediaUtils {
    /**
     * Tells the media store about a saved file, so galleries list it.
     */
    fun scan(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
