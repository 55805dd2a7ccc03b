package com.video.musicvideo.ui

import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.Request
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the caller with path on onCompleted, or with an empty string on onError.
 */
class DownloadPathListenerAlt(
    private val request: Request,
    private val fetch: Fetch,
    private val continuation: Continuation<String>,
    private val path: String
) :
    AbstractFetchListener() {
    override fun onError(download: Download, error: Error, throwable: Throwable?) {
        // Callbacks for downloads with other ids are ignored.
        if (download.id == request.id) {
            fetch.removeListener(this)
            // A failed download resumes with an empty path
            continuation.resume("")
        }
    }

    override fun onCompleted(download: Download) {
        if (download.id == request.id) {
            // Called before resuming.
            fetch.removeListener(this)
            continuation.resume(path)
        }
    }
}
