/*
 * Sends a local file to the server with an HTTP PUT, on a new background thread for each upload()
 * call, at a URL built from the folder, the current time and the file name. Progress and the
 * result are posted to the main thread through a Handler, so calls may overlap without sharing
 * state.
 */
package com.jalvitra.shimi.comn.manager.upload

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.utils.AppLogger
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Uploads local files to the server's file store, under a folder such as "user/voice".
 */
object UploadUtils {
    const val SUCCESS = 1
    const val FAILURE = 0

    /**
     * Called on the main thread: the bytes sent so far, then the result (SUCCESS with the file's
     * URL, or FAILURE with null).
     */
    abstract class Callback {
        open fun onProgress(process: Long, total: Long) {}

        abstract fun onResult(status: Int, ossUrl: String?)
    }

    private val main = Handler(Looper.getMainLooper())

    fun upload(localPath: String, dir: String, callback: Callback) {
        val file = File(localPath)
        // For dir "/user/voice/", file a.m4a and time 123, this gives baseUrl +
        // "files/user/voice/123_a.m4a".
        val url = "${ServiceLocator.baseUrl}files/${dir.trim('/')}/${System.currentTimeMillis()}_${file.name}"
        thread(name = "upload") {
            val result = try {
                send(file, url, callback)
            } catch (e: Exception) {
                AppLogger.log("upload of $localPath failed: $e")
                null
            }
            // Any exception, or a 200 answer without data.url, becomes null and so FAILURE.
            main.post { callback.onResult(if (result != null) SUCCESS else FAILURE, result) }
        }
    }

    private fun send(file: File, url: String, callback: Callback): String? {
        val connection = URL(url).openConnection() as HttpURLConnection
        val total = file.length()
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.setFixedLengthStreamingMode(total)
        connection.outputStream.use { out ->
            file.inputStream().use { input ->
                val buffer = ByteArray(64 * 1024)
                var sent = 0L
                while (true) {
                    val read = input.read(buffer).takeIf { it > 0 } ?: break
                    out.write(buffer, 0, read)
                    sent += read
                    // Copied into a val so each posted lambda reports the count at that moment,
                    // not a later one.
                    val progress = sent
                    main.post { callback.onProgress(progress, total) }
                }
            }
        }
        if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
        val root = JSON.parseObject(connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
        // Expects the JSON answer {"data":{"url":...}}; a missing data object or url gives null.
        return root.getJSONObject("data")?.getString("url")
    }
}
