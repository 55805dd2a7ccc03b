package com.jalvitra.shimi.comn.utils

import android.content.Context
import android.content.SharedPreferences
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * The statistics values that a channel carries (rpcode, muid), kept for the reports that send them.
 */
object ChannelStats {
    private val stats: SharedPreferences
        get() = CommonInit.getInstance().getContext().getSharedPreferences("channel_stats", Context.MODE_PRIVATE)

    fun putString(key: String, value: String) = stats.edit().putString(key, value).apply()

    fun putLong(key: String, value: Long) = stats.edit().putLong(key, value).apply()

    fun getString(key: String): String? = stats.getString(key, null)

    fun getLong(key: String): Long? = if (stats.contains(key)) stats.getLong(key, 0) else null
}
