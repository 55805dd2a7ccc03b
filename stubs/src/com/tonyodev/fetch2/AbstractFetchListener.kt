// Stand-in for fetch2's listener (com.tonyodev:fetch2, not served).
package com.tonyodev.fetch2

/**
 * Told about every download of the fetch it is added to, on the main thread: onCompleted when one
 * completes, onError when one fails, onProgress as it goes.
 */
abstract class AbstractFetchListener {
    open fun onCompleted(download: Download) {}

    open fun onError(download: Download, error: Error, throwable: Throwable?) {}

    open fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
}
