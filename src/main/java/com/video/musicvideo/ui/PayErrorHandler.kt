/*
 * Wraps a thrown error with failure and stores it in the view model's payInfoLiveData.
 */
package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.ext.failure

class PayErrorHandler(private val viewModel: RecordMusicVideoViewModel) {
    suspend operator fun invoke(result: Throwable) {
        viewModel.payInfoLiveData.value = failure(result)
    }
}
