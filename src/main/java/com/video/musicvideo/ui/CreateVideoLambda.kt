package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.forms.CreateVideoForm
import com.jalvitra.shimi.comn.ext.checkVoidResult
import com.jalvitra.shimi.comn.ext.success

class CreateVideoLambda(
    private val viewModel: RecordMusicVideoViewModel,
    private val form: CreateVideoForm
) {
    suspend operator fun invoke() {
        // Success is set only after checkVoidResult returns; assigning value requires the main
        // thread.
        checkVoidResult(RecordMusicVideoViewModel.service(viewModel).createVideo(form))
        viewModel.createVideoResult.value = success(true)
    }
}
