/*
 * Wraps one private SharedPreferences file in typed getters, which fall back to the caller's
 * default, and setters, which write asynchronously through apply().
 */
package com.jalvitra.shimi.comn.utils

import android.content.Context
import android.content.SharedPreferences
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
object Prefs {
    /**
     * This is looked up on each access through CommonInit's context, so CommonInit must be set up
     * before any call.
     */
    private val prefs: SharedPreferences
        get() = CommonInit.getInstance().getContext().getSharedPreferences("shimi_prefs", Context.MODE_PRIVATE)

    /**
     * The elvis covers a null stored string, so the result is never null.
     */
    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)
}
