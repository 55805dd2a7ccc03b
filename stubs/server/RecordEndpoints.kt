// Part of the stand-in for the app's back end (see StandInServer.kt): the record screen's calls.
// A template's lyrics are its content's lines, timed across its accompaniment (measured with
// ffprobe); its quick video is the accompaniment's waveform (made once with ffmpeg); a creation
// costs coins; a created work is kept in MvState with a cover taken from its video; the font
// styles and effects are the lists the server holds as files, less the entries whose files it
// lacks.
package stubs.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit

/** Coins that creating a music video costs. */
const val MV_CREATE_COINS = 20L

/** The files that list the font styles and the effects (JSON arrays, as the app reads them). */
const val FONT_STYLES_FILE = "mv/font_styles.json"
const val EFFECTS_FILE = "mv/effects.json"

private val SEX_IDS = mapOf("Female" to 1, "Male" to 2)

fun recordEndpoints(server: StandInServer) {
    server.post("mv/tpl/info") { call ->
        val tplId = call.long("tplId").toInt()
        val template = call.state.mv.templates[tplId] ?: throw ServerError(StandInServer.NOT_FOUND, "no such template")
        val versions = SEX_IDS.keys.mapNotNull { template.versions[it] }
        val current = versions.firstOrNull { SEX_IDS[it.sexType] == call.body.getIntValue("sexId") } ?: versions.first()
        mapOf(
            "tplId" to tplId,
            "currSexType" to current.sexType,
            "femaleTplInfo" to template.versions["Female"]?.let { call.versionInfo(it) },
            "maleTplInfo" to template.versions["Male"]?.let { call.versionInfo(it) },
            "quickVideoUrl" to call.quickVideo(tplId, current.audioUrl)
        )
    }
    server.post("mv/video/pay") { call ->
        call.state.pay(call.state.currentUserId, MV_CREATE_COINS)
        mapOf("price" to MV_CREATE_COINS, "balance" to call.state.balance(call.state.currentUserId))
    }
    server.post("mv/video/create") { call ->
        val mv = call.state.mv
        val tplId = call.long("tplId").toInt()
        if (!mv.templates.containsKey(tplId)) throw ServerError(StandInServer.NOT_FOUND, "no such template")
        val videoUrl = call.string("videoUrl")
        val video = call.stored(videoUrl) ?: throw ServerError(StandInServer.BAD_REQUEST, "videoUrl is not an uploaded file")
        val videoId = mv.nextVideoId.getAndIncrement()
        val coverKey = "mv/cover/$videoId.jpg"
        val cover = inTempFile(video, ".mp4") { ffmpeg("-i", it.path, "-frames:v", "1", "-f", "image2pipe", "-c:v", "mjpeg", "pipe:1") }
            ?: throw ServerError(StandInServer.BAD_REQUEST, "videoUrl is not a video")
        call.state.files[coverKey] = cover
        val title = call.body.getString("title").orEmpty()
        mv.works[videoId] = MvWork(videoId, call.state.currentUserId, tplId, title, videoUrl, videoUrl.substringBefore("/files/") + "/files/" + coverKey)
        mapOf("videoId" to videoId)
    }
    server.post("mv/font/styles") { call -> call.listed(FONT_STYLES_FILE, "fontUrl") }
    server.post("mv/effect/list") { call -> call.listed(EFFECTS_FILE, "effectUrl", "previewUrl") }
}

/** A version as the app reads it (MVSexTplInfo), its lyrics timed across its accompaniment. */
private fun Call.versionInfo(version: MvTemplateVersion): Map<String, Any> {
    val audio = stored(version.audioUrl) ?: throw ServerError(StandInServer.NOT_FOUND, "the template's audio is missing")
    val durationMs = inTempFile(audio, ".audio") { probeDurationMs(it) } ?: throw ServerError(StandInServer.BAD_REQUEST, "the template's audio is unreadable")
    val lines = version.content.split(Regex("[\\n，。！？；,.!?;]+")).map { it.trim() }.filter { it.isNotEmpty() }
    val subtitles = lines.mapIndexed { i, line ->
        val begin = durationMs * i / lines.size
        val end = durationMs * (i + 1) / lines.size
        val words = Regex("[A-Za-z0-9']+\\s*|\\S\\s*").findAll(line).map { it.value }.toList()
        mapOf("begin" to begin, "play" to begin, "end" to end, "subtitle" to line, "words" to words.mapIndexed { w, word ->
            mapOf("start" to begin + (end - begin) * w / words.size, "end" to begin + (end - begin) * (w + 1) / words.size, "word" to word)
        })
    }
    return mapOf(
        "sexId" to SEX_IDS.getValue(version.sexType), "sexType" to version.sexType, "title" to version.title,
        "content" to version.content, "audioUrl" to version.audioUrl, "subtitleMode" to if (lines.size > 2) 3 else 2,
        "subtitles" to subtitles
    )
}

/** The template's quick video, made from the accompaniment on first ask. */
private fun Call.quickVideo(tplId: Int, audioUrl: String): String? {
    val key = "mv/quick/$tplId.mp4"
    if (!state.files.containsKey(key)) {
        val audio = stored(audioUrl) ?: return null
        state.files[key] = inTempFile(audio, ".audio") {
            ffmpeg("-i", it.path, "-filter_complex", "showwaves=s=360x640:mode=cline:rate=25,format=yuv420p", "-an",
                "-c:v", "libx264", "-preset", "ultrafast", "-movflags", "frag_keyframe+empty_moov", "-f", "mp4", "pipe:1")
        } ?: return null
    }
    return audioUrl.substringBefore("/files/") + "/files/" + key
}

/** The entries of a list file whose named files are all stored here. */
private fun Call.listed(file: String, vararg urls: String): List<JSONObject> {
    val list = state.files[file]?.let { JSON.parseArray(String(it, Charsets.UTF_8)) } ?: return emptyList()
    return list.map { it as JSONObject }.filter { entry -> urls.all { stored(entry.getString(it).orEmpty()) != null } }
}

/** The bytes of a file stored here, by its URL or key. */
private fun Call.stored(url: String): ByteArray? = state.files[url.substringAfter("files/")]

private fun <T> inTempFile(bytes: ByteArray, suffix: String, block: (File) -> T): T {
    val file = File.createTempFile("stand-in", suffix)
    try {
        file.writeBytes(bytes)
        return block(file)
    } finally {
        file.delete()
    }
}

private fun probeDurationMs(file: File): Long? =
    run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path)
        ?.toString(Charsets.UTF_8)?.trim()?.toDoubleOrNull()?.let { (it * 1000).toLong() }

private fun ffmpeg(vararg args: String): ByteArray? = run("ffmpeg", "-v", "error", "-y", *args)

/** The command's output, or null when it fails. */
private fun run(vararg command: String): ByteArray? {
    val process = ProcessBuilder(*command).redirectError(ProcessBuilder.Redirect.DISCARD).start()
    val out = process.inputStream.readBytes()
    return out.takeIf { process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0 && it.isNotEmpty() }
}
