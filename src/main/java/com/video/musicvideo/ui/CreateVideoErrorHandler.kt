/*
 * Wraps a thrown error with failure and stores it as the view model's createVideoResult.
 */
package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.ext.failure

class CreateVideoErrorHandler(private val viewModel: RecordMusicVideoViewModel) {
    suspend operator fun invoke(result: Throwable) {
        viewModel.createVideoResult.value = failure(result)
    }
}
