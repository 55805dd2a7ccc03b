package com.jalvitra.shimi.comn.helper

import android.app.Application
import android.content.pm.PackageManager
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * Reads facts about the installed app: its APK path and its manifest meta-data.
 */
object AppInfoReader {
    fun getApkPath(application: Application): String? = application.applicationInfo?.sourceDir

    fun getMetaData(key: String): String? {
        val context = CommonInit.getInstance().getContext()
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString()
    }
}
