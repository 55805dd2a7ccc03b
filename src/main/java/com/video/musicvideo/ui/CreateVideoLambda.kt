package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.forms.CreateVideoForm
import com.jalvitra.shimi.comn.ext.checkRoot
import com.jalvitra.shimi.comn.ext.successData

class CreateVideoLambda(
    private val viewModel: RecordMusicVideoViewModel,
    private val form: CreateVideoForm
) {
    suspend operator fun invoke() {
        val service = RecordMusicVideoViewModel.service(viewModel)
        val root = service.createVideo(form)
        // Success is set only after checkRoot(root) returns; assigning value requires the main
        // thread.
        checkRoot(root)
        viewModel.createVideoResult.value = successData(true)
    }
}
