package com.jalvitra.shimi.comn.helper

import android.app.Application
import android.content.pm.PackageManager
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.ToastUtils

/**
 * Reads facts about the installed app: its APK path and its manifest meta-data; tells the user
 * about a failed request.
 */
object AppInfoReader {
    fun getApkPath(application: Application): String? = application.applicationInfo?.sourceDir

    fun getMetaData(key: String): String? {
        val context = CommonInit.getInstance().getContext()
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString()
    }

    /**
     * Toasts the server's message for a ResponseError, else the network error.
     */
    fun handleError(error: Throwable) {
        ToastUtils.show(if (error is ResponseError) error.message.orEmpty() else "网络异常，请重试~！")
    }
}
