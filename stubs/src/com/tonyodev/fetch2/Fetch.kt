// Stand-in for fetch2's Fetch (com.tonyodev:fetch2, not served): a real HTTP downloader on a small
// thread pool. Priority and network type are kept on the request but not acted on (this host has
// one network).
package com.tonyodev.fetch2

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * A queued download runs on one of three daemon threads and streams the response into the file. It
 * posts onProgress only when the whole percent rises (never for an unknown length) and deletes the
 * file on an I/O failure. Nothing shuts the pool down, so isClosed stays false, unlike the
 * library's Fetch, which becomes closed after close().
 */
class Fetch {
    private val listeners = CopyOnWriteArrayList<AbstractFetchListener>()
    private val executor = Executors.newFixedThreadPool(3) { Thread(it, "fetch").apply { isDaemon = true } }

    val isClosed: Boolean
        get() = executor.isShutdown

    /** Adds a listener. */
    fun addListener(listener: AbstractFetchListener): Fetch = apply { listeners.add(listener) }

    /** Removes a listener. */
    fun removeListener(listener: AbstractFetchListener): Fetch = apply { listeners.remove(listener) }

    /**
     * Queues the download; func is told once it is queued, func2 if it could not be.
     */
    fun enqueue(request: Request, func: ((Request) -> Unit)? = null, func2: ((Error) -> Unit)? = null) {
        try {
            executor.execute { download(request) }
            func?.invoke(request)
        } catch (e: RuntimeException) {
            func2?.invoke(Error.UNKNOWN_IO_ERROR)
        }
    }

    private fun download(request: Request) {
        val target = File(request.file)
        var progress = 0
        try {
            val connection = URL(request.url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode !in 200..299) {
                    return notify { it.onError(Download(request.id, 0), Error.REQUEST_NOT_SUCCESSFUL, null) }
                }
                val total = connection.contentLengthLong
                val start = System.currentTimeMillis()
                target.parentFile?.mkdirs()
                var done = 0L
                connection.inputStream.use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            val percent = if (total > 0) (done * 100 / total).toInt() else -1
                            if (percent > progress) {
                                progress = percent
                                val speed = done * 1000 / maxOf(1L, System.currentTimeMillis() - start)
                                val eta = if (speed > 0) (total - done) * 1000 / speed else -1L
                                notify { it.onProgress(Download(request.id, percent), eta, speed) }
                            }
                        }
                    }
                }
                val finished = Download(request.id, 100)
                notify { it.onCompleted(finished) }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            target.delete()
            notify { it.onError(Download(request.id, progress), Error.UNKNOWN_IO_ERROR, e) }
        }
    }

    private fun notify(event: (AbstractFetchListener) -> Unit) {
        Handler(Looper.getMainLooper()).post { listeners.forEach(event) }
    }
}
