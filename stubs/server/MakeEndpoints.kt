// Part of the stand-in for the app's back end (see StandInServer.kt): making a lip-sync template
// (kept in MvState under a new tplId) and publishing a listen work, from uploaded audio.
package stubs.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The longest template title (with its 《》) and content. */
private const val SING_TITLE_MAX = 20
private const val SING_CONTENT_MAX = 500

/** The longest listen title and description (the screen's counters). */
private const val LISTEN_TITLE_MAX = 15
private const val LISTEN_DESC_MAX = 50

/** A published listen work: its texts, cover and audio as sent. */
class ListenWork(val id: Int, val userId: Long, val title: String, val content: String, val pic: String, val audioUrl: String)

class ListenState {
    val works = ConcurrentHashMap<Int, ListenWork>()
    val nextId = AtomicInteger(1)
}

val ServerState.listen: ListenState
    get() = part("listen") { ListenState() }

fun makeEndpoints(server: StandInServer) {
    server.post("mv/tpl/make") { call ->
        val audioUrl = call.uploaded("audioUrl")
        val sexType = call.string("sexType").takeIf { it == "Female" || it == "Male" }
            ?: throw ServerError(StandInServer.BAD_REQUEST, "sexType must be Female or Male")
        val title = call.text("title")
        val content = call.text("content")
        val titleMsg = fieldMessage(title, SING_TITLE_MAX, "标题")
        val contentMsg = fieldMessage(content, SING_CONTENT_MAX, "内容")
        if (titleMsg.isNotEmpty() || contentMsg.isNotEmpty()) {
            return@post mapOf("success" to false, "titleInvalidMsg" to titleMsg, "contentInvalidMsg" to contentMsg)
        }
        val mv = call.state.mv
        val template = MvTemplate(mv.nextTplId.getAndIncrement(), call.state.currentUserId)
        template.versions[sexType] = MvTemplateVersion(sexType, title, content, audioUrl)
        mv.templates[template.tplId] = template
        mapOf("success" to true, "tplId" to template.tplId)
    }
    server.post("find/listen/make") { call ->
        val audioUrl = call.uploaded("audioUrl")
        val title = call.text("title")
        val content = call.text("content")
        val pic = call.text("pic")
        val titleMsg = fieldMessage(title, LISTEN_TITLE_MAX, "标题")
        val descMsg = fieldMessage(content, LISTEN_DESC_MAX, "作品描述")
        val coverMsg = if (call.isUploaded(pic)) "" else "请上传作品配图"
        if (titleMsg.isNotEmpty() || descMsg.isNotEmpty() || coverMsg.isNotEmpty()) {
            return@post mapOf("success" to false, "audioTitleMsg" to titleMsg, "audioDescMsg" to descMsg, "audioCoverMsg" to coverMsg)
        }
        val listen = call.state.listen
        val work = ListenWork(listen.nextId.getAndIncrement(), call.state.currentUserId, title, content, pic, audioUrl)
        listen.works[work.id] = work
        mapOf("success" to true)
    }
}

/** A field's refusal: empty, or longer than max; "" when it passes. */
private fun fieldMessage(value: String, max: Int, name: String) = when {
    value.isEmpty() -> "请输入$name"
    value.length > max -> "${name}不能超过${max}个字"
    else -> ""
}

private fun Call.text(name: String): String = body.getString(name).orEmpty().trim()

/** Whether url names a file uploaded to this server. */
private fun Call.isUploaded(url: String): Boolean = url.contains("/files/") && state.files.containsKey(url.substringAfter("/files/"))

private fun Call.uploaded(name: String): String =
    string(name).takeIf { isUploaded(it) } ?: throw ServerError(StandInServer.BAD_REQUEST, "$name is not an uploaded file")
