package com.jalvitra.shimi.comn.utils

import com.alibaba.fastjson.JSON

/**
 * JSON helpers on fastjson; a text that does not parse gives null.
 */
object JsonUtils {
    fun toMap(json: String): Map<String, Any?>? = try {
        JSON.parseObject(json)
    } catch (e: Exception) {
        null
    }

    fun <T> fromJson(json: String, clazz: Class<T>): T? = try {
        JSON.parseObject(json, clazz)
    } catch (e: Exception) {
        null
    }
}
