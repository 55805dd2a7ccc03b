package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.beans.SubtitleFontStyle
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.c_2
import com.tonyodev.fetch2.g_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Both b and o resume with Unit; only o updates fontStyleLiveData.
 */
class FontDownloadListener(
    private val request: Request,
    private val listener: g_2,
    private val style: SubtitleFontStyle,
    private val path: String,
    private val viewModel: RecordMusicVideoViewModel,
    private val continuation: Continuation<Unit>
) :
    c_2() {
    override fun b(download: Download, error: Error, throwable: Throwable?) {
        if (request.id == download.id) {
            listener.n(this)
            continuation.resume(Unit)
        }
    }

    override fun o(download: Download) {
        if (download.id == request.id) {
            listener.n(this)
            // The path is set before posting so observers see it; postValue permits
            // off-main-thread calls.
            style.fontPath = path
            viewModel.fontStyleLiveData.postValue(style)
            continuation.resume(Unit)
        }
    }
}
