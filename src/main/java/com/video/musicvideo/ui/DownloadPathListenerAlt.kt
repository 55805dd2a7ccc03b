package com.video.musicvideo.ui

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.c_2
import com.tonyodev.fetch2.g_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the caller with path on o, or with an empty string on b.
 */
class DownloadPathListenerAlt(
    private val request: Request,
    private val listener: g_2,
    private val continuation: Continuation<String>,
    private val path: String
) :
    c_2() {
    override fun b(download: Download, error: Error, throwable: Throwable?) {
        // Callbacks for downloads with other ids are ignored.
        if (download.id == request.id) {
            listener.n(this)
            // A failed download resumes with an empty path
            continuation.resume("")
        }
    }

    override fun o(download: Download) {
        if (download.id == request.id) {
            // Called before resuming.
            listener.n(this)
            continuation.resume(path)
        }
    }
}
