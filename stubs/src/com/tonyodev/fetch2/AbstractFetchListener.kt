// Stand-in for fetch2's listeners (com.tonyodev:fetch2, used here under the names the code calls).
package com.tonyodev.fetch2

/**
 * Told about every download of the fetch it is added to, on the main thread: o when one
 * completes, onError when one fails, onProgress as it goes.
 */
abstract class AbstractFetchListener {
    open fun o(download: Download) {}

    open fun onError(download: Download, error: Error, throwable: Throwable?) {}

    open fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
}

/**
 * A listener whose failure callback is b.
 */
abstract class c_2 : AbstractFetchListener() {
    open fun b(download: Download, error: Error, throwable: Throwable?) {}

    final override fun onError(download: Download, error: Error, throwable: Throwable?) = b(download, error, throwable)
}
