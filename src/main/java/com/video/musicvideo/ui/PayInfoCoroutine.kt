package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.beans.MVPayInfo
import com.jalvitra.shimi.comn.ext.success
import com.jalvitra.shimi.comn.ext.unwrap

class PayInfoCoroutine(private val viewModel: RecordMusicVideoViewModel) {
    suspend operator fun invoke() {
        val service = RecordMusicVideoViewModel.service(viewModel)
        val root = service.getPayInfo()
        // unwrap throws if the answer is refused or carries no data.
        val data: MVPayInfo = root.unwrap(intArrayOf(1001, 1011))
        viewModel.payInfoLiveData.value = success(data)
    }
}
