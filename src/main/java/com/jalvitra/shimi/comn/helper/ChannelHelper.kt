/*
 * Works out the app's channel string and keeps related values in Prefs. resolveChannel reads three
 * stored values in the order active, param, code, and caches the first non-blank one in memory.
 * When that result is empty, the channel property falls back to resolveFallbackChannel, which
 * tries several readers in turn and caches what it finds. Every save also passes its value to
 * saveExtras, which copies an rpcode or muid from query-style text into ChannelStats;
 * updateChannel is the path that writes the active value.
 */
package com.jalvitra.shimi.comn.helper

import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.AppLogger
import com.jalvitra.shimi.comn.utils.ChannelStats
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.Prefs
import com.jalvitra.shimi.comn.utils.UrlUtils
import com.tencent.vasdolly.helper.ChannelReaderUtil
import e.b.a.a
import java.util.logging.Logger

/**
 * Channel Helper
 *
 */
object ChannelHelper {
    /**
     * Prefs keys for the three stored channel values, which resolveChannel ranks active first,
     * then param, then code.
     */
    private const val CHANNEL_CODE = "channelCode"
    private const val CHANNEL_PARAM = "channelParam"
    private const val CHANNEL_ACTIVE = "channelActive"

    const val NEED_INSTALL = "needInstall"
    const val HQ_CHANNEL_CODE = "hqChannelCode"

    val logger: Logger = AppLogger.getLogger("ChannelHelper")

    /**
     * Names that isSpecialChannel looks for as case-insensitive substrings of the channel.
     */
    private val specialChannels = setOf("HuaWei", "KuaiShou")

    /**
     * In-memory result of resolveChannel; an empty result is stored but not reused, so Prefs are
     * read again on each call until one is non-empty.
     */
    private var cachedChannel: String? = null

    /**
     * In-memory result of resolveFallbackChannel; only a null value starts a new lookup.
     */
    private var fallbackChannel: String? = null

    /**
     * At most one extra is kept per value, and rpcode wins if both words appear. A missing rpcode
     * is stored as an empty string, while a muid that is missing or not a Long stores nothing; for
     * example, "a?muid=42" stores 42.
     */
    private fun saveExtras(channel: String) {
        if (channel.contains("rpcode")) {
            val rpcode = UrlUtils.parseQuery(channel)["rpcode"] ?: ""
            ChannelStats.putString("rpcode", rpcode)
        } else if (channel.contains("muid")) {
            val muid = UrlUtils.parseQuery(channel)["muid"]?.toLongOrNull() ?: return
            ChannelStats.putLong("muid", muid)
        }
    }

    private fun readApkChannel(): String {
        // A null APK path gives an empty channel, and any exception is printed and also gives an
        // empty channel.
        return try {
            val apkPath = AppInfoReader.getApkPath(CommonInit.getInstance().getApplication()) ?: return ""
            a.b(apkPath) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Null only when resolveChannel is empty and the last fallback reader tried returns null.
     */
    val channel: String?
        get() = resolveChannel().takeIf { it.isNotEmpty() } ?: resolveFallbackChannel()

    fun getChannelCode(): String {
        return com.jalvitra.shimi.comn.utils.Prefs.getString(CHANNEL_CODE, "")
    }

    fun getChannelParam(): String {
        return com.jalvitra.shimi.comn.utils.Prefs.getString(CHANNEL_PARAM, "")
    }

    private fun readActiveChannel(): String {
        return com.jalvitra.shimi.comn.utils.Prefs.getString(CHANNEL_ACTIVE, "")
    }

    private fun saveActiveChannel(value: String) {
        com.jalvitra.shimi.comn.utils.Prefs.putString(CHANNEL_ACTIVE, value)
        saveExtras(value)
    }

    fun saveChannelCode(channelCode: String) {
        com.jalvitra.shimi.comn.utils.Prefs.putString(CHANNEL_CODE, channelCode)
        saveExtras(channelCode)
    }

    fun saveChannelParams(channelParams: String) {
        com.jalvitra.shimi.comn.utils.Prefs.putString(CHANNEL_PARAM, channelParams)
        saveExtras(channelParams)
    }

    /**
     * Once a non-empty value is cached, later saves don't change what this returns for the rest of
     * the process.
     */
    fun resolveChannel(): String {
        cachedChannel?.let {
            if (it.isNotEmpty()) return it
        }
        // 优先级：channelActive > channelParam > channelCode
        var activeChannel = readActiveChannel()
        val paramChannel = getChannelParam()
        val codeChannel = getChannelCode()
        // Example: blank active, param "p1" and code "c1" give "p1"; if all three are blank the
        // result is "".
        if (activeChannel.isBlank()) {
            activeChannel = when {
                paramChannel.isNotBlank() -> {
                    paramChannel
                }
                codeChannel.isNotBlank() -> {
                    codeChannel
                }
                else -> {
                    ""
                }
            }
        }
        cachedChannel = activeChannel
        return activeChannel
    }

    fun resolveFallbackChannel(): String? {
        var readChannel = fallbackChannel
        if (readChannel != null) return readChannel

        // Each reader runs only when the ones before it gave null or empty, and the value from the
        // last reader tried is returned.
        fallbackChannel = readApkChannel()
        if (fallbackChannel.isNullOrEmpty()) {
            fallbackChannel = com.bytedance.hume.readapk.a.f(CommonInit.getInstance().getContext())
        }
        if (fallbackChannel.isNullOrEmpty()) {
            fallbackChannel = ChannelReaderUtil.getChannel(CommonInit.getInstance().getContext())
        }
        if (fallbackChannel.isNullOrEmpty()) {
            fallbackChannel = com.kwai.monitor.payload.b.a(CommonInit.getInstance().getContext())
        }
        if (fallbackChannel.isNullOrEmpty()) {
            fallbackChannel = AppInfoReader.getMetaData("UMENG_CHANNEL")
        }
        return fallbackChannel
    }

    /**
     * Defaults to true when nothing has been stored under NEED_INSTALL.
     */
    fun needInstall(): Boolean {
        return com.jalvitra.shimi.comn.utils.Prefs.getBoolean(NEED_INSTALL, true)
    }

    /**
     * Reads the channel property on every loop pass, and a null channel counts as not special.
     */
    fun isSpecialChannel(): Boolean {
        for (specialChannel in specialChannels) {
            if (channel?.contains(specialChannel, true) == true) return true
        }
        return false
    }

    /**
     * A non-blank hqChannelCode string in the JSON extra overrides channelCode, and a missing or
     * non-string value falls back to it. For example, ("abc", {"hqChannelCode":"xyz"}) saves
     * "xyz", and ("  ", "{}") saves "".
     */
    fun updateChannel(channelCode: String, extra: String) {
        val value = JsonUtils.toMap(extra)
        val channelCodeHq = value?.get(HQ_CHANNEL_CODE) as? String ?: ""
        val code = if (channelCode.isBlank()) "" else channelCode
        val channel = if (channelCodeHq.isBlank()) code else channelCodeHq
        saveActiveChannel(channel)
    }
}
