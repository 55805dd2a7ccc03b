// Stand-in for fetch2's Request (com.tonyodev:fetch2, not served).
package com.tonyodev.fetch2

/**
 * A download of url into the file at file; the same url and file give the same id.
 */
class Request(val url: String, val file: String) {
    var priority = Priority.NORMAL
    var networkType = NetworkType.ALL
    val id: Int = (url + file).hashCode()
}

enum class Priority { NORMAL, HIGH }

enum class NetworkType { ALL, WIFI_ONLY }

/**
 * Why a download failed: the server refused it, or reading or writing failed.
 */
enum class Error { REQUEST_NOT_SUCCESSFUL, UNKNOWN_IO_ERROR }

/**
 * A download's state as the listeners see it: its request's id and its progress in percent.
 */
class Download(val id: Int, val progress: Int)
