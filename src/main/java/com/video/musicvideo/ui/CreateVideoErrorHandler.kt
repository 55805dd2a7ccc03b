package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.ext.errorData

class CreateVideoErrorHandler(private val viewModel: RecordMusicVideoViewModel) {
    suspend operator fun invoke(result: Throwable) {
        // Assigning value directly, so this must run on the main thread.
        viewModel.createVideoResult.value = errorData(result)
    }
}
