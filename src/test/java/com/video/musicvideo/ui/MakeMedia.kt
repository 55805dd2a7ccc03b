/*
 * Shared by the make-screen tests: ffmpeg makes real media files, and register answers MediaStore
 * queries for them. open starts a screen from its ARouter route, and pick drives the gallery to
 * choose one file and hands its result back. register must run before a screen or the gallery
 * queries the media provider. pick depends on the gallery's first content child holding a ListView
 * whose items are file names. ffmpeg must be on the PATH of the machine running the tests.
 */
package com.video.musicvideo.ui

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.ViewGroup
import android.widget.ListView
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.ffmpeg.jni.FFmpegCommand
import com.luck.picture.lib.PictureSelectorActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import java.io.File

/**
 * What the make screens' tests share: media files made with ffmpeg and listed in MediaStore, the
 * gallery driven to pick one, screens opened by route.
 */
object MakeMedia {
    /**
     * -y overwrites an existing output and -v error keeps the log to errors. stderr is merged and
     * read fully before waitFor, so a filled pipe cannot stall the process. A non-zero exit fails
     * with that log; otherwise the output path is returned.
     */
    private fun ffmpeg(out: File, vararg args: String): String {
        val process = ProcessBuilder(listOf("ffmpeg", "-y", "-v", "error") + args + out.path).redirectErrorStream(true).start()
        val log = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { log }
        return out.path
    }

    /**
     * A 32x32 test pattern at 2 fps with a sine tone, each seconds long; -shortest stops at the
     * shorter stream. For seconds = 8 the file is clip8.mp4 in dir.
     */
    fun video(dir: File, seconds: Int) = ffmpeg(
        File(dir, "clip$seconds.mp4"), "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=32x32:rate=2",
        "-f", "lavfi", "-i", "sine=duration=$seconds", "-shortest"
    )

    /**
     * A single 64x64 frame written as cover.jpg.
     */
    fun image(dir: File) = ffmpeg(File(dir, "cover.jpg"), "-f", "lavfi", "-i", "testsrc=size=64x64", "-frames:v", "1")

    /** Lists the files in MediaStore as the gallery reads it: videos with their length, images with their type. */
    fun register(videos: List<String>, images: List<String> = emptyList()) {
        // Registered under the media authority, so every MediaStore query in the test reaches this
        // provider.
        ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
                MatrixCursor(projection).apply {
                    // Rows fill the projection in order: a video row is its path and
                    // getMediaInfo's value divided by 1000, the conversion durationMs in the
                    // record tests uses. Any URI without video in its path lists the images with
                    // their MIME type.
                    if (uri.path!!.contains("video")) videos.forEach { addRow(arrayOf(it, FFmpegCommand.getMediaInfo(it, 0)!! / 1000)) }
                    else images.forEach { addRow(arrayOf(it, "image/jpeg")) }
                }
            // Only query is used by the gallery; the other operations return null or 0.
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        })
    }

    /**
     * reified so the class the route resolved to can be checked; a route leading to another
     * activity fails here before any view is touched.
     */
    inline fun <reified T : Activity> open(path: String): T {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build(path).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Taps [tap] on the screen, taps [path] in the gallery it opens, and hands the choice back; the request code. */
    fun pick(activity: Activity, tap: Int, path: String): Int {
        // The tap must start the gallery for a result; its intent and request code come from the
        // activity's shadow.
        activity.findViewById<android.view.View>(tap).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val gallery = Robolectric.buildActivity(PictureSelectorActivity::class.java, request.intent).setup().get()
        val list = (gallery.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ListView
        // Clicks the row whose item equals the file's name; first throws if no row matches.
        list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it) == File(path).name }, 0)
        // Delivers the gallery's result code and intent back to the screen, as a finished gallery
        // would.
        shadowOf(activity).receiveResult(request.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
        return request.requestCode
    }
}
