/*
 * When run, shows a generic network-error toast unless the throwable is a ResponseError, which
 * shows nothing.
 */
package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.utils.ToastUtils

internal class ErrorToast(private val error: Throwable) {

    fun run() {
        if (error !is ResponseError) {
            ToastUtils.show("网络异常，请重试~！")
        }
    }

}
