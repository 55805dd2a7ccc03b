/*
 * Requests template info for one template id, picks its male or female variant, switches the
 * model's audio to that variant, then posts the whole result to the model's tplInfo LiveData.
 */
package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.beans.MVTplInfo
import com.jalvitra.shimi.comn.bean.forms.MvTplInfoForm
import com.jalvitra.shimi.comn.ext.unwrap
import com.jalvitra.shimi.comn.utils.AppLogger
import kotlinx.coroutines.CoroutineScope

internal class FetchTplInfo(private val model: RecordMusicVideoViewModel, private val tplId: Int, private val scope: CoroutineScope) {

    suspend fun run() {
        // A selected sex id of 0 sends the form without a sex id.
        val form = if (model.selectedSexId() == 0) {
            MvTplInfoForm(tplId)
        } else {
            MvTplInfoForm(tplId, model.selectedSexId())
        }
        RecordMusicVideoViewModel.service(model).fetchTplInfo(form).unwrap().let { data ->
            val sexTplInfo = if (data.currSexType == "Female") {
                data.femaleTplInfo
            } else {
                data.maleTplInfo
            }
            sexTplInfo?.let { model.switchAudio(it) }
            AppLogger.log("基本参数全部准备完成")
            model.tplInfo.postValue(data)
        }
    }

}
