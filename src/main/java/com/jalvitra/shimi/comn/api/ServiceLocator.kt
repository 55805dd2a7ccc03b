package com.jalvitra.shimi.comn.api

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory
import com.jalvitra.shimi.comn.helper.AppInfoReader
import com.jalvitra.shimi.comn.utils.Prefs
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * Builds the app's Retrofit services, with fastjson as the converter and RxJava 3's call adapter
 * for the Observable calls, against the server that the setting BASE_URL_KEY names (by default the
 * manifest meta-data API_BASE_URL).
 */
object ServiceLocator {
    const val BASE_URL_KEY = "api_base_url"

    private var retrofit: Retrofit? = null

    /**
     * The server's address, ending in "/".
     */
    val baseUrl: String
        get() {
            val url = Prefs.getString(BASE_URL_KEY, AppInfoReader.getMetaData("API_BASE_URL").orEmpty())
            return if (url.endsWith("/")) url else "$url/"
        }

    @Synchronized
    fun <T> get(service: Class<T>): T {
        val url = baseUrl
        val current = retrofit?.takeIf { it.baseUrl().toString() == url }
            ?: Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .also { retrofit = it }
        return current.create(service)
    }
}
