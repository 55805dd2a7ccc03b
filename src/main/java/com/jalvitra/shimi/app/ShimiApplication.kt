package com.jalvitra.shimi.app

import android.app.Application
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.Consts
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.jalvitra.shimi.ShimiSubscriberIndex
import com.jalvitra.shimi.ShimiSubscriberIndex2
import com.jalvitra.shimi.comn.init.CommonInit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * The program's start: sets up CommonInit, ARouter with its route tables, the default EventBus
 * with the subscriber indexes, and Fresco on Java memory and its Java transcoder (its native
 * library does not load on this host).
 */
class ShimiApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CommonInit.getInstance().init(this)
        handRouteTables()
        ARouter.init(this)
        installEventBus()
        Fresco.initialize(
            this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build()
        )
    }

    /**
     * ARouter finds the route tables that arouter-compiler writes by scanning the app's dex files,
     * or, for a version it has seen, in its cache. No dex file is there to scan on this host, so the
     * tables are handed to it through that cache.
     */
    private fun handRouteTables() {
        val info = packageManager.getPackageInfo(packageName, 0)
        val tables = ROUTE_MODULES.flatMapTo(HashSet()) { module ->
            listOf("Root", "Providers").map { "${Consts.ROUTE_ROOT_PAKCAGE}.ARouter\$\$$it\$\$$module" }
        }
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
            .putStringSet(Consts.AROUTER_SP_KEY_MAP, tables)
            .putString(Consts.LAST_VERSION_NAME, info.versionName)
            .putInt(Consts.LAST_VERSION_CODE, PackageInfoCompat.getLongVersionCode(info).toInt())
            .apply()
    }

    /**
     * The default bus finds its subscribers' handlers through the two indexes. It can be installed
     * once per process: a host that creates the Application again in the same process (Robolectric,
     * once per test) keeps the bus it installed first.
     */
    private fun installEventBus() {
        try {
            EventBus.builder().addIndex(ShimiSubscriberIndex()).addIndex(ShimiSubscriberIndex2()).installDefaultEventBus()
        } catch (e: EventBusException) {
            // already installed in this process
        }
    }

    companion object {
        /** ARouter's own module and this program's (AROUTER_MODULE_NAME in the build). */
        private val ROUTE_MODULES = listOf("arouterapi", "shimi")
    }
}
