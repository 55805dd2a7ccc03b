// Part of the stand-in for the app's back end (see StandInServer.kt): the my-works endpoints (the
// list, a download's price and payment, delete, share info) over the works in MvState.
package stubs.server

import java.util.concurrent.ConcurrentHashMap

/** Works on one page of the list. */
const val MY_SING_PAGE_SIZE = 10

/** What downloading a work costs unless its own price was set. */
const val MV_DOWNLOAD_COINS = 10L

/** Download prices set for single works (videoId to coins). */
val ServerState.mvDownloadPrices: MutableMap<Int, Long>
    get() = part("mvDownloadPrices") { ConcurrentHashMap<Int, Long>() }

fun mySingEndpoints(server: StandInServer) {
    server.post("mv/work/list") { call ->
        val offset = call.long("offset").toInt()
        val mine = call.state.mv.works.values.filter { it.userId == call.state.currentUserId }.sortedByDescending { it.videoId }
        val page = mine.drop(offset).take(MY_SING_PAGE_SIZE)
        mapOf("list" to page.map { call.state.workJson(it) }, "hasMore" to (offset + page.size < mine.size))
    }
    server.post("mv/work/downloadPrice") { call -> mapOf("beans" to call.state.downloadPrice(call.work("id"))) }
    server.post("mv/work/payDownload") { call ->
        call.state.pay(call.state.currentUserId, call.state.downloadPrice(call.work("id")))
        null
    }
    server.post("mv/work/delete") { call ->
        val work = call.work("id")
        if (work.userId != call.state.currentUserId) throw ServerError(403, "not your work")
        call.state.mv.works.remove(work.videoId)
        null
    }
    server.post("mv/work/shareInfo") { call ->
        val work = call.work("videoId")
        val maker = call.state.users[work.userId]?.nickname.orEmpty()
        mapOf(
            "title" to work.title, "content" to "${maker}的作品《${work.title}》", "cover" to work.videoCover,
            "shareUrl" to "${call.server.baseUrl}files/${fileKey(work.videoUrl)}"
        )
    }
}

private fun Call.work(name: String): MvWork =
    state.mv.works[long(name).toInt()] ?: throw ServerError(StandInServer.NOT_FOUND, "no such work")

private fun ServerState.downloadPrice(work: MvWork): Long = mvDownloadPrices[work.videoId] ?: MV_DOWNLOAD_COINS

/** A work's video is named by its key in the file store (the app downloads it under that name). */
private fun fileKey(url: String): String = if (url.contains("://")) url.substringAfter("/files/") else url

private fun ServerState.workJson(work: MvWork) = mapOf(
    "videoId" to work.videoId, "userId" to work.userId, "tplId" to work.tplId, "title" to work.title,
    "videoUrl" to fileKey(work.videoUrl), "videoCover" to work.videoCover,
    "nickname" to users[work.userId]?.nickname.orEmpty()
)
