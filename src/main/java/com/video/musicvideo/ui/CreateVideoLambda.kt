package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.forms.CreateVideoForm
import com.jalvitra.shimi.comn.ext.checkVoidResult
import com.jalvitra.shimi.comn.ext.success

class CreateVideoLambda(
    private val viewModel: RecordMusicVideoViewModel,
    private val form: CreateVideoForm
) {
    suspend operator fun invoke() {
        val service = RecordMusicVideoViewModel.service(viewModel)
        val root = service.createVideo(form)
        // Success is set only after checkVoidResult(root) returns; assigning value requires the main
        // thread.
        checkVoidResult(root)
        viewModel.createVideoResult.value = success(true)
    }
}
