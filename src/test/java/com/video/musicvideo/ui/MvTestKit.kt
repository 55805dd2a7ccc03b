package com.video.musicvideo.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvitra.shimi.comn.utils.UserUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.MvWork
import stubs.server.StandInServerRule
import stubs.server.mv
import java.io.File
import java.time.Duration

/** A real one-second video, made with ffmpeg once per run. */
val testVideo: ByteArray by lazy {
    val file = File.createTempFile("work", ".mp4")
    val ffmpeg = ProcessBuilder(
        "ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10", "-t", "1", "-c:v", "mpeg4", file.path
    ).inheritIO().start()
    check(ffmpeg.waitFor() == 0) { "ffmpeg failed" }
    file.readBytes().also { file.delete() }
}

val app get() = RuntimeEnvironment.getApplication()

/** Signs the app in as the server's current user (1). */
fun signIn() {
    app.getSharedPreferences("shimi_prefs", Context.MODE_PRIVATE).edit()
        .putLong(UserUtils.USER_ID, 1).commit()
}

/** A work on the server, its video stored in the server's files under key. */
fun StandInServerRule.seedWork(videoId: Int, userId: Long = 1, key: String = "works/$videoId.mp4", video: ByteArray = testVideo): MvWork {
    state.files[key] = video
    return MvWork(videoId, userId, 7, "作品$videoId", "${server.baseUrl}files/$key", "${server.baseUrl}files/cover$videoId.png")
        .also { state.mv.works[videoId] = it }
}

/** Like until, but lets the main looper's clock run, so views lay out. */
fun StandInServerRule.settle(condition: () -> Boolean) = until {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    condition()
}

fun View.textView(text: String): TextView? = when {
    this is TextView && this.text.toString() == text && isShown -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).textView(text) }
    else -> null
}
