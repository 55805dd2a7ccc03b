package com.coder.ffmpeg.jni

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.coder.ffmpeg.call.CommonCallBack
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Stand-in for FFmpegCommand (AnJoiner, a native library; not served): hands each command on to
 * Debian's ffmpeg (media info to ffprobe). Codecs this ffmpeg lacks (Android's h264_mediacodec...)
 * become software ones; fonts given to FFmpegConfig.setFontDir go to the subtitles/ass filters.
 * Progress comes from ffmpeg's -progress output against the output's length.
 */
object FFmpegCommand {
    private const val TAG = "FFmpegCommand"
    private val encoders by lazy { codecs("-encoders") }
    private val decoders by lazy { codecs("-decoders") }
    private val codecOptions = setOf("-c:v", "-vcodec", "-c:a", "-acodec")
    private val filterOptions = setOf("-vf", "-filter:v", "-filter_complex")

    fun setDebug(debug: Boolean) = FFmpegConfig.setDebug(debug)

    /** Runs [cmd] and waits for it: ffmpeg's exit code (0 when done), null when it could not run. */
    fun runCmd(cmd: Array<out String?>): Int? = execute(cmd, null)

    /** Runs [cmd] on a thread of its own; [callBack] hears of it on the main thread. */
    fun runCmd(cmd: Array<out String?>, callBack: CommonCallBack?) {
        thread(name = "ffmpeg") { execute(cmd, callBack) }
    }

    /** [type] 0: the duration of [path] in microseconds; null when ffprobe cannot read it. */
    fun getMediaInfo(path: String, type: Int): Int? {
        if (type != 0) return null
        val out = output("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path)
        return out?.trim()?.toDoubleOrNull()?.let { (it * 1_000_000).toInt() }
    }

    private fun execute(cmd: Array<out String?>, callBack: CommonCallBack?): Int? {
        val args = arguments(cmd)
        if (FFmpegConfig.debug) Log.d(TAG, "ffmpeg " + args.joinToString(" "))
        callBack?.let { onMain { it.onStart() } }
        val limitUs = args.indexOf("-t").takeIf { it >= 0 }?.let { args.getOrNull(it + 1) }?.let(::timeUs)
        var totalUs = limitUs
        var percent = -1
        val tail = ArrayDeque<String>()
        val code = try {
            val process = ProcessBuilder(listOf("ffmpeg", "-hide_banner", "-nostdin", "-nostats", "-progress", "pipe:1") + args)
                .redirectErrorStream(true).start()
            process.inputStream.bufferedReader().forEachLine { line ->
                val trimmed = line.trim()
                if (trimmed.startsWith("Duration:")) {
                    val inputUs = timeUs(trimmed.substringAfter("Duration:").substringBefore(",").trim())
                    if (totalUs == null || inputUs != null && "-stream_loop" !in args && inputUs < totalUs!!) totalUs = inputUs
                } else if (trimmed.startsWith("out_time_us=")) {
                    val us = trimmed.substringAfter('=').toLongOrNull() ?: return@forEachLine
                    val total = totalUs ?: return@forEachLine
                    val p = if (total <= 0) 0 else (us * 100 / total).toInt().coerceIn(0, 100)
                    if (p != percent && callBack != null) onMain { callBack.onProgress(p, us) }
                    percent = p
                } else if ('=' !in trimmed || ' ' in trimmed) {
                    tail.addLast(line)
                    if (tail.size > 20) tail.removeFirst()
                }
            }
            process.waitFor()
        } catch (e: IOException) {
            tail.addLast(e.toString())
            null
        }
        val message = tail.joinToString("\n")
        if (FFmpegConfig.debug) Log.d(TAG, "ffmpeg ended with $code\n$message")
        callBack?.let {
            onMain { if (code == 0) it.onComplete() else it.onError(code ?: -1, message) }
        }
        return code
    }

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /** The command's own arguments: codecs mapped to this ffmpeg's, fonts handed to the filters. */
    private fun arguments(cmd: Array<out String?>): List<String> {
        val given = cmd.filterNotNull().let { if (it.firstOrNull() == "ffmpeg") it.drop(1) else it }
        val lastInput = given.lastIndexOf("-i")
        val args = ArrayList<String>()
        var i = 0
        while (i < given.size) {
            val option = given[i]
            val value = given.getOrNull(i + 1)
            if (option in codecOptions && value != null && value != "copy") {
                if (i < lastInput) {
                    // a decoder for the next input: ffmpeg picks its own when this one is missing
                    if (value in decoders) args += listOf(option, value)
                } else {
                    val video = option == "-c:v" || option == "-vcodec"
                    args += listOf(option, if (value in encoders) value else if (video) "libx264" else "aac")
                }
                i += 2
                continue
            }
            args += if (i > 0 && given[i - 1] in filterOptions) withFonts(option) else option
            i++
        }
        return args
    }

    private fun withFonts(graph: String): String {
        val dir = FFmpegConfig.fontDir ?: return graph
        var g = graph
        FFmpegConfig.fontNameMapping.forEach { (name, family) -> g = g.replace("fontname=$name", "fontname=$family") }
        val start = Regex("\\b(subtitles|ass)=").find(g) ?: return g
        var end = start.range.last + 1
        var quoted = false
        while (end < g.length && (quoted || g[end] != ',' && g[end] != ';')) {
            if (g[end] == '\'') quoted = !quoted
            end++
        }
        return g.substring(0, end) + ":fontsdir=$dir" + g.substring(end)
    }

    /** An ffmpeg time ("2500ms", "90us", "12.5", "00:01:02.50") in microseconds. */
    private fun timeUs(value: String): Long? = when {
        value.endsWith("ms") -> value.dropLast(2).toDoubleOrNull()?.let { (it * 1000).toLong() }
        value.endsWith("us") -> value.dropLast(2).toDoubleOrNull()?.toLong()
        else -> value.removeSuffix("s").split(':').fold<String, Double?>(0.0) { sum, part ->
            part.toDoubleOrNull()?.let { sum?.times(60)?.plus(it) }
        }?.let { (it * 1_000_000).toLong() }
    }

    private fun codecs(list: String): Set<String> =
        output("ffmpeg", "-hide_banner", list)?.lines()?.dropWhile { !it.trim().startsWith("---") }?.drop(1)
            ?.mapNotNull { it.trim().split(Regex("\\s+")).getOrNull(1) }?.toSet() ?: emptySet()

    private fun output(vararg command: String): String? = try {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val text = process.inputStream.bufferedReader().readText()
        if (process.waitFor() == 0) text else null
    } catch (e: IOException) {
        null
    }
}
