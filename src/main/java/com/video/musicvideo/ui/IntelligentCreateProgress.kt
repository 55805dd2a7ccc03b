/*
 * Builds the intelligent-creation progress dialog, keeps it in progressDialog for later callbacks,
 * and shows it.
 */
package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.beans.MVSexTplInfo
import com.jalvitra.shimi.comn.ext.safeShow

/**
 * 显示智能创作后的进度条
 *
 * @param info MVSexTplInfo?
 */
internal fun RecordMusicVideoActivity.intelligentCreateProgress(info: MVSexTplInfo?) {
    // When info or its title is null, toString() puts the text "null" in the dialog.
    progressDialog = MVProgressDialog.newInstance(
        "正在智能创作",
        info?.title.toString(),
        "file://$mixVideoCoverPath"
    )
    progressDialog!!.safeShow(this, "MVProgressDialog")
}
