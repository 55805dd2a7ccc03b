package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.beans.MVPayInfo
import com.jalvitra.shimi.comn.ext.requireData
import com.jalvitra.shimi.comn.ext.successData

class PayInfoCoroutine(private val viewModel: RecordMusicVideoViewModel) {
    suspend operator fun invoke() {
        val service = RecordMusicVideoViewModel.service(viewModel)
        val root = service.getPayInfo()
        // The cast throws if requireData yields null or a non-MVPayInfo value.
        val data = (requireData(root, intArrayOf(1001, 1011)) as MVPayInfo)
        viewModel.payInfoLiveData.value = successData(data)
    }
}
