/*
 * Turns the end of one Fetch effect download into the resumption of a suspended caller. Each
 * callback checks the download id against its request, removes itself from fetch and then resumes
 * the continuation. On completion it first stores the downloaded path on the effect info and posts
 * that info to the view model.
 */
package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.beans.MVEffectInfo
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.Request
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Both onError and onCompleted resume with Unit; only onCompleted updates the view model's effectInfo.
 */
class EffectDownloadListener(
    private val request: Request,
    private val fetch: Fetch,
    private val effectInfo: MVEffectInfo,
    private val path: String,
    private val viewModel: RecordMusicVideoViewModel,
    private val continuation: Continuation<Unit>
) :
    AbstractFetchListener() {
    override fun onError(download: Download, error: Error, throwable: Throwable?) {
        // Events for other downloads are ignored, and the listener stays attached to fetch.
        if (request.id == download.id) {
            fetch.removeListener(this)
            continuation.resume(Unit)
        }
    }

    override fun onCompleted(download: Download) {
        if (download.id == request.id) {
            fetch.removeListener(this)
            effectInfo.effectPath = path
            viewModel.effectInfo.postValue(effectInfo)
            continuation.resume(Unit)
        }
    }
}
