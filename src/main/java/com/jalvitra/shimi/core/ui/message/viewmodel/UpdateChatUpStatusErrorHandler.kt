/*
 * Shows a network-error retry toast when the failure is not a ResponseError.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.utils.ToastUtils

suspend fun UpdateChatUpStatusErrorHandler(error: Throwable) {
    // A ResponseError shows no toast here.
    if (error !is ResponseError) {
        ToastUtils.show("网络异常，请重试~！")
    }
}
