/*
 * Exercises the record screen end to end. Each test stores a template with real ffmpeg-made
 * accompaniment on the server and opens the screen by route, then moves time forward by hand.
 * RxJava's computation scheduler becomes rxTime and the Choreographer is paused, so advance steps
 * the main looper and rxTime together. until sleeps in real time for background work such as
 * ffmpeg mixing and uploads, giving the looper one frame per pass. take records the whole
 * accompaniment plus 300 ms and waits for recordState 2. The create tests then charge coins, burn
 * titles and effects, upload, and register the work.
 */
package com.video.musicvideo.ui

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.ffmpeg.jni.FFmpegCommand
import com.jalvitra.shimi.app.RouteRequests
import com.jalvitra.shimi.comn.agora.AgoraManager
import com.jalvitra.shimi.comn.bean.beans.MVEffectInfo
import com.jalvitra.shimi.comn.manager.CallManager
import com.jalvitra.shimi.comn.utils.ColorUtils
import com.jalvitra.shimi.comn.utils.FileUtils
import com.video.musicvideo.R
import com.video.musicvideo.widgets.SongThreeLineContainerView
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.server.EFFECTS_FILE
import stubs.server.FONT_STYLES_FILE
import stubs.server.MV_CREATE_COINS
import stubs.server.MvTemplate
import stubs.server.MvTemplateVersion
import stubs.server.StandInServerRule
import stubs.server.mv
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RecordMusicVideoActivityTest {
    @get:Rule
    val server = StandInServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Time on it moves only through advance.
     */
    private val rxTime = TestScheduler()
    /**
     * Recomputed on each read from FileUtils' cache path.
     */
    private val cache get() = File(FileUtils.getCachePath(app))

    @Before
    fun setUp() {
        // Every computation scheduler lookup returns rxTime until tearDown resets the plugins.
        RxJavaPlugins.setComputationSchedulerHandler { rxTime }
        // Camera and storage are granted, so the preview and recorder can start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Starts with no call state; the call test shows a set state finishes the screen.
        CallManager.getCallRepository().setCallState(null)
        // the lyrics' frames run only as the clock passes them
        ShadowChoreographer.setPaused(true)
    }

    /**
     * Resets the RxJava plugins after each test, so later tests get the normal schedulers.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Asserts exit code 0; inheritIO sends ffmpeg's errors to the test output.
     */
    private fun ffmpeg(out: File, vararg args: String): File = out.also {
        assertEquals(0, ProcessBuilder(listOf("ffmpeg", "-y", "-v", "error") + args + it.path).inheritIO().start().waitFor())
    }

    /** Stores a file on the server as a test upload would; returns its path there. */
    private fun upload(key: String, bytes: ByteArray) = "files/$key".also { server.state.files[key] = bytes }

    /** A template on [seconds] of accompaniment: both versions, or the female one as makeSing leaves it. */
    private fun template(seconds: Double, male: Boolean = true): Int {
        // A 330 Hz sine, seconds long, encoded as AAC in an m4a.
        val audio = ffmpeg(File.createTempFile("voice", ".m4a"), "-f", "lavfi", "-i", "sine=frequency=330:duration=$seconds", "-c:a", "aac")
        // Both versions share one URL under user/voice/voice.m4a.
        val url = server.server.baseUrl + upload("user/voice/voice.m4a", audio.readBytes())
        val mv = server.state.mv
        // The id comes from the server's template counter.
        val template = MvTemplate(mv.nextTplId.getAndIncrement(), 1)
        template.versions["Female"] = MvTemplateVersion("Female", "《小城》", "第一句\n第二句", url)
        // The male lyrics are one spaced line, later checked to keep their spaces in the word
        // list.
        if (male) template.versions["Male"] = MvTemplateVersion("Male", "《大城》", "one line, two line, three line", url)
        mv.templates[template.tplId] = template
        // what the device's player reads of the downloaded accompaniment
        val local = Uri.fromFile(File(cache, "MVAudio/voice.m4a"))
        // Robolectric's MediaPlayer knows no length for a source until told. For 2.0 this
        // registers 2000 ms for the local copy in MVAudio, which open waits on through
        // videoDuration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, local), ShadowMediaPlayer.MediaInfo((seconds * 1000).toInt(), 0))
        return template.tplId
    }

    /**
     * Effect 7: a yellow 90x160 png preview and a one-second 180x320 H.264 mov, uploaded under
     * mv/effects/. The info holds their server paths.
     */
    private fun effect() = MVEffectInfo(7, "星光", upload("mv/effects/star.png", ffmpeg(File.createTempFile("star", ".png"),
        "-f", "lavfi", "-i", "color=c=yellow:s=90x160", "-frames:v", "1").readBytes()),
        upload("mv/effects/star.mov", ffmpeg(File.createTempFile("star", ".mov"), "-f", "lavfi", "-i", "testsrc=size=180x320:duration=1", "-c:v", "libx264").readBytes()))

    /**
     * Set by open; the call test drives its lifecycle through to destroy.
     */
    private lateinit var screen: ActivityController<RecordMusicVideoActivity>

    /**
     * ID names the template and VIDEO_ID is 0. Returns only once the template info has loaded and
     * videoDuration is positive.
     */
    private fun open(tplId: Int): RecordMusicVideoActivity {
        ARouter.getInstance().build("/record_music/activity/RecordMusicVideoActivity").withInt("ID", tplId).withInt("VIDEO_ID", 0).navigation(app)
        screen = Robolectric.buildActivity(RecordMusicVideoActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = screen.get()
        until { activity.viewModel.tplInfo.value != null && activity.videoDuration > 0 }
        return activity
    }

    /**
     * Bounded by real time (60 s by default) and fails with timed out. Each pass sleeps 20 ms for
     * background threads, then runs one 16 ms frame.
     */
    private fun until(seconds: Long = 60, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            // a frame: the views' traversal holds back the main thread's messages until one runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    /** Lets [ms] pass on the device's clock and on RxJava's, in steps as real time would. */
    private fun advance(ms: Long) = repeat((ms / 20).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        rxTime.advanceTimeBy(20, TimeUnit.MILLISECONDS)
    }

    /**
     * The record tap must set recordState 1 at once. Advancing videoDuration + 300 ms carries past
     * the accompaniment's end; until then waits for mixing to reach state 2.
     */
    private fun take(activity: RecordMusicVideoActivity) {
        activity.view<View>(R.id.record).performClick()
        assertEquals(1, activity.recordState)
        advance(activity.videoDuration + 300L)
        until { activity.recordState == 2 }
    }

    private fun <V : View> RecordMusicVideoActivity.view(id: Int): V = findViewById(id)

    private fun RecordMusicVideoActivity.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * getMediaInfo's value divided by 1000, compared against millisecond ranges such as
     * 2200..2400.
     */
    private fun durationMs(path: String) = FFmpegCommand.getMediaInfo(path, 0)!! / 1000

    @Test
    fun openLoadsTheTemplatePlaysItsAccompanimentAndShowsTheHint() {
        // Only the female version, as makeSing leaves it.
        val activity = open(template(2.0, male = false))
        val female = activity.viewModel.sexTplInfo.value!!
        assertEquals("Female", female.sexType)
        assertEquals("《小城》", activity.text(R.id.rv_music_title))
        assertEquals("第一句\n第二句", activity.text(R.id.rv_music_subtitle))
        // two lines timed across the 2 s accompaniment, shown in mode 2
        assertEquals(listOf("第一句", "第二句"), female.subtitles!!.map { it.subtitle })
        // The last line ends at 2000 ms, the accompaniment's length.
        assertEquals(2000L, female.subtitles!!.last().end)
        assertEquals(2, activity.viewModel.subtitleMode.value)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.songTextView_mode2).visibility)
        // one version: no voice to switch to
        assertEquals(View.GONE, activity.view<View>(R.id.tv_switch_audio).visibility)
        // The total shows as /mm:ss: 2000 ms reads /00:02.
        assertEquals("/00:02", activity.text(R.id.tv_totalTime))
        // the camera preview runs in the container, so takes can be recorded
        assertTrue(activity.view<ViewGroup>(R.id.big_video_view_container).getChildAt(0) === activity.videoTexture)
        assertTrue(AgoraManager.getMediaRecorder() != null)
        // The bundled font is copied into fontDir, and fontMapping maps its code to its display
        // name.
        assertTrue(File(activity.fontDir, "canger_yuyang.ttf").length() > 0)
        assertEquals("仓耳渔阳体 W05", activity.fontMapping["CangErYuYangTi_W05"])

        // After 1200 ms the clock reads 00:01.
        advance(1200)
        assertEquals("00:01", activity.text(R.id.tv_currentTime))
        advance(1400)
        // the accompaniment started over; the hint shows 3 s after the load, for 7 s
        assertEquals("00:00", activity.text(R.id.tv_currentTime))
        // At 2600 ms, before the 3000 ms mark, the hint is still hidden.
        assertEquals(View.GONE, activity.view<View>(R.id.record_notice).visibility)
        advance(500)
        // At 3100 ms it shows.
        assertEquals(View.VISIBLE, activity.view<View>(R.id.record_notice).visibility)
        advance(7000)
        // At 10100 ms, past 3000 + 7000, it is hidden again.
        assertEquals(View.GONE, activity.view<View>(R.id.record_notice).visibility)
    }

    @Test
    fun recordMixesATakeAndLoopsIt_restartSwitchFontAndEffect() {
        val activity = open(template(2.0))
        take(activity)
        val first = activity.mixVideoPath
        // 2200..2400 brackets the 2000 + 300 ms that take records.
        assertTrue(durationMs(first) in 2200..2400)
        assertTrue(File(activity.mixVideoCoverPath).length() > 0)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.create_video).visibility)
        // the mix (2.3 s) plays, then starts over
        until { activity.text(R.id.tv_currentTime) == "00:02" }
        advance(600)
        assertEquals("00:00", activity.text(R.id.tv_currentTime))

        // restart drops the take and returns to practice, where the voice switch is offered again
        activity.view<View>(R.id.tv_restart_record).performClick()
        // Restart is disabled while it runs and enabled again 500 ms later, with recordState back
        // to 0.
        assertFalse(activity.view<View>(R.id.tv_restart_record).isEnabled)
        advance(500)
        assertEquals(0, activity.recordState)
        assertTrue(activity.view<View>(R.id.tv_restart_record).isEnabled)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.tv_switch_audio).visibility)

        activity.view<View>(R.id.tv_switch_audio).performClick()
        until { activity.viewModel.sexTplInfo.value?.sexType == "Male" }
        assertEquals("《大城》", activity.text(R.id.rv_music_title))
        // The switch label now offers the female version.
        assertEquals("换女声版", activity.text(R.id.tv_switch_audio))
        // its words keep their spaces, as AssBuilder joins them into the burned line
        assertEquals("one line", activity.viewModel.sexTplInfo.value!!.subtitles!![0].words.joinToString("") { it.word })
        val mode3 = activity.view<ViewGroup>(R.id.songTextView_mode3)
        assertEquals(View.VISIBLE, mode3.visibility)
        // a line slides in from 2·tran below the sung one's place and out to tran above it, inside the view
        advance(100)
        val line = mode3.getChildAt(0) as TextView
        val tran = line.textSize * SongThreeLineContainerView.TEXT_SIZE_SCALE
        assertTrue(line.top - tran >= 0 && line.bottom + 2 * tran <= mode3.height)

        // Reuses the bundled font's bytes as red.ttf on the server.
        val font = upload("mv/fonts/red.ttf", app.assets.open("fonts/canger_yuyang.ttf").readBytes())
        // Two styles: the first is complete, the second has only a name and a font URL that is
        // never uploaded. choose expects the sheet to list one item.
        upload(FONT_STYLES_FILE, """[{"styleName":"红","styleCode":"red","color":"#FFFFFF","strokeColor":"#000000",
            "playColor":"#FF0000","playStrokeColor":"#FFFFFF","fontName":"Red W05","fontCode":"Red_W05","titleColor":"#00FF00",
            "titleStrokeColor":"#000000","fontUrl":"$font"},{"styleName":"无字体","fontUrl":"files/mv/fonts/none.ttf"}]""".toByteArray())
        choose(activity, activity.view<View>(R.id.tv_music_font), "SelectFontDialog", 1)
        // Once red is the current font, its titleColor colours the title, and fontCode Red_W05
        // maps to fontName Red W05.
        until { activity.currentFont.styleCode == "red" }
        assertEquals(ColorUtils.parseColor("#00FF00"), activity.view<TextView>(R.id.rv_music_title).currentTextColor)
        assertEquals("Red W05", activity.fontMapping["Red_W05"])

        val effect = effect()
        // The effects file lists the single effect made above.
        upload(EFFECTS_FILE, """[{"id":7,"name":"星光","previewUrl":"${effect.previewUrl}","effectUrl":"${effect.effectUrl}"}]""".toByteArray())
        choose(activity, activity.view<View>(R.id.tv_music_effects), "SelectEffectDialog", 1)
        // effectPath is set once the effect file has downloaded.
        until { activity.viewModel.effectInfo.value?.effectPath != null }
        assertTrue(File(activity.viewModel.effectInfo.value!!.effectPath!!).length() > 0)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.webp_effect).visibility)
    }

    /** Opens a choice sheet, checks it lists [count] items, and takes the first. */
    private fun choose(activity: RecordMusicVideoActivity, button: View, tag: String, count: Int) {
        button.performClick()
        val items = { activity.supportFragmentManager.findFragmentByTag(tag)?.view?.findViewById<LinearLayout>(R.id.ll_select_items) }
        // A missing fragment or view counts as 0 items.
        until { items()?.childCount ?: 0 > 0 }
        assertEquals(count, items()!!.childCount)
        items()!!.getChildAt(0).performClick()
    }

    @Test
    fun createPaysThenBurnsUploadsAndRegistersTheWork_intelligentCreateToo() {
        // 5.5 s of accompaniment.
        val tplId = template(5.5)
        val activity = open(tplId)
        take(activity)
        // The effect is downloaded through the view model directly, not through its sheet.
        activity.viewModel.downloadEffect(effect())
        until { activity.viewModel.effectInfo.value != null }

        // With no balance, create is refused; both create buttons stay enabled and no progress
        // dialog exists.
        activity.view<View>(R.id.create_video).performClick()
        until { ShadowToast.getTextOfLatestToast() == "insufficient balance" }
        assertTrue(activity.view<View>(R.id.create_video).isEnabled && activity.view<View>(R.id.tv_create_intelligent).isEnabled)
        assertEquals(null, activity.progressDialog)

        // Enough coins for two creations: this one and the intelligent create below, leaving the
        // balance at 0.
        server.state.giveBalance(1, 2 * MV_CREATE_COINS)
        RouteRequests.catch {
            activity.view<View>(R.id.create_video).performClick()
            until { activity.isFinishing }
        }
        assertEquals("/record_music/activity/MySingActivity", RouteRequests.asked.single().path)
        // 5700..5900 brackets the 5500 + 300 ms take.
        assertTrue(durationMs(activity.mixEffectVideoPath) in 5700..5900)
        assertTrue(File(cache, "ass").list()!!.isNotEmpty() && File(cache, "MVFrameImage").list()!!.isNotEmpty())
        // the burned titles last as long as the 5.5 s accompaniment
        assertTrue(File(cache, "ass").listFiles()!!.single().readLines().any { it.startsWith("Dialogue: 0,0:00:00.00,0:00:05.") })
        assertEquals(10, activity.viewModel.uploadProgress.value)
        val work = server.state.mv.works.values.single()
        assertEquals(tplId to "《小城》", work.tplId to work.title)
        assertTrue(server.state.files.containsKey(work.videoUrl.substringAfter("files/")))
        // The progress dialog keeps its title argument after closing.
        assertEquals("正在生成作品", activity.progressDialog!!.requireArguments().getString("TITLE"))

        // A second screen on the same template; intelligent create runs here without any take.
        val quick = open(tplId)
        RouteRequests.catch {
            quick.view<View>(R.id.tv_create_intelligent).performClick()
            until { quick.isFinishing }
        }
        assertEquals("正在智能创作", quick.progressDialog!!.requireArguments().getString("TITLE"))
        assertEquals("/record_music/activity/MySingActivity", RouteRequests.asked.single().path)
        // Two works registered, and both charges spent the balance.
        assertEquals(2, server.state.mv.works.size)
        assertEquals(0L, server.state.balance(1))
    }

    @Test
    fun aFailedStepSaysSoAndClosesTheProgress() {
        val activity = open(template(2.0))
        take(activity)
        server.state.giveBalance(1, MV_CREATE_COINS)
        // Points the mix at a file that does not exist, so a later create step fails.
        activity.mixVideoPath = File(cache, "missing.mp4").path
        activity.view<View>(R.id.create_video).performClick()
        until { ShadowToast.getTextOfLatestToast() == "合成失败了" }
        // The progress fragment is removed, and the screen stays open.
        until { activity.progressDialog?.isAdded == false }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aCallClosesTheScreen_leavingReleasesAndCleansUp() {
        val activity = open(template(2.0))
        take(activity)
        // The take left files in record_video.
        assertTrue(File(cache, "record_video").list()!!.isNotEmpty())
        // A waiting call finishes the screen synchronously.
        CallManager.getCallRepository().setCallState("CALL_WAIT_ACCEPT")
        assertTrue(activity.isFinishing)
        // Destroying removes record_video, releases the recorder and resets the audio player's
        // duration to 0.
        screen.pause().stop().destroy()
        assertFalse(File(cache, "record_video").exists())
        assertEquals(null, AgoraManager.getMediaRecorder())
        assertEquals(0, activity.audioPlayerManager.duration)
    }
}
