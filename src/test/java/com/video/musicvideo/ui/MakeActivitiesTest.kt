/*
 * Tests MakeSingActivity and MakeListenActivity from empty form to finished submission. MakeMedia
 * makes real clips and covers with ffmpeg, lists them to a MediaStore provider, opens each screen
 * by route and drives the gallery to pick files. Each test first checks the warnings shown locally
 * with nothing picked. It then uses refusedWith to check the server's refusal for one missing
 * field. Last, it makes a full submission and compares the uploaded audio byte for byte with what
 * the server stored. screen must be assigned right after opening, since view, text and refusedWith
 * all read it.
 */
package com.video.musicvideo.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jalvitra.shimi.app.RouteRequests
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.UserUtils
import com.video.musicvideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServerRule
import stubs.server.listen
import stubs.server.mv
import java.io.File

/** The two make screens, each opened by its route, picking real media files made with ffmpeg. */
@RunWith(RobolectricTestRunner::class)
class MakeActivitiesTest {
    /**
     * A fresh server rule per test instance, holding templates, listen works and uploaded files.
     */
    @get:Rule
    val server = StandInServerRule()

    /**
     * Holds the ffmpeg outputs and is deleted after each test.
     */
    @get:Rule
    val dir = TemporaryFolder()

    /**
     * Assigned by each test as soon as its screen is open; view and text fail before that.
     */
    private lateinit var screen: Activity

    private fun view(id: Int) = screen.findViewById<View>(id)

    private fun text(id: Int) = screen.findViewById<TextView>(id)

    /** Taps make and waits for the server's refusal shown under [warning]; the [quiet] warnings stay hidden. */
    private fun refusedWith(warning: Int, message: String, vararg quiet: Int) {
        view(R.id.tv_make).performClick()
        server.until { view(warning).visibility == View.VISIBLE }
        assertEquals(message, text(warning).text)
        quiet.forEach { assertEquals(View.GONE, view(it).visibility) }
    }

    @Test
    fun aPickedVideosAudioBecomesATemplateAndTheRecordScreenIsAskedForWithItsId() {
        // An 8-second clip with a sine audio track, so there is audio to extract.
        val video = MakeMedia.video(dir.root, 8)
        MakeMedia.register(listOf(video))
        val activity = MakeMedia.open<MakeSingActivity>("/record_music/activity/MakeSingActivity")
        screen = activity

        // nothing picked or ticked: the video warning and the agreement toast
        view(R.id.tv_make).performClick()
        // These checks run before any request: with no video, the video warning shows, and the
        // unticked agreement raises a toast.
        assertEquals(View.VISIBLE, view(R.id.tv_video_warning).visibility)
        assertEquals("请阅读并同意《对口型模版创作协议》", ShadowToast.getTextOfLatestToast())
        view(R.id.tv_service_rule).performClick()
        // The rule link opens the in-app WebActivity.
        assertEquals(WebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Picking returns the request code the screen used for its video gallery, 188, and the
        // delete control then appears.
        assertEquals(188, MakeMedia.pick(activity, R.id.iv_upload_video, video))
        assertEquals(View.VISIBLE, view(R.id.ll_del).visibility)
        // Female is selected by default; tapping male moves the selection, so exactly one stays
        // selected.
        assertTrue(view(R.id.rl_female).isSelected)
        view(R.id.rl_male).performClick()
        assertTrue(view(R.id.rl_male).isSelected && !view(R.id.rl_female).isSelected)
        text(R.id.et_title).text = "夜曲"
        // The title field wraps typed text in 《》 itself: typing 夜曲 reads back as 《夜曲》.
        assertEquals("《夜曲》", text(R.id.et_title).text.toString())
        view(R.id.iv_agreement_check).performClick()

        // no content: the server's message under the content field, nothing made
        refusedWith(R.id.tv_content_warning, "请输入内容", R.id.tv_title_warning, R.id.tv_video_warning)
        // The refusal left no template on the server.
        assertTrue(server.state.mv.templates.isEmpty())

        text(R.id.et_content).text = "一闪一闪亮晶晶"
        // One make tap extracts and uploads the audio, creates the template, then asks for the
        // record route. Waiting for that route request means the whole chain has run.
        RouteRequests.catch {
            view(R.id.tv_make).performClick()
            server.until { RouteRequests.asked.isNotEmpty() }
        }
        val template = server.state.mv.templates.values.single()
        // The earlier male tap decides the version key, so the version is stored under Male.
        val version = template.versions.getValue("Male")
        assertEquals("《夜曲》" to "一闪一闪亮晶晶", version.title to version.content)
        // the uploaded audio is the AAC extracted in singAudio (ADTS frames)
        val audio = File(RuntimeEnvironment.getApplication().externalCacheDir, "singAudio").listFiles()!!.single()
        // The extracted audio is named after the signed-in user id, an underscore and digits, with
        // a .aac extension.
        assertTrue(audio.name.matches(Regex("${UserUtils.getUserId()}_\\d+\\.aac")))
        assertTrue(version.audioUrl.contains("/files/user/voice/"))
        // The path after /files/ in the version's URL is the server's file key, and its bytes
        // equal the local extracted file.
        assertTrue(audio.readBytes().contentEquals(server.state.files.getValue(version.audioUrl.substringAfter("/files/"))))
        assertEquals(0xFF, audio.readBytes()[0].toInt() and 0xFF)
        assertEquals("/record_music/activity/RecordMusicVideoActivity", RouteRequests.asked.single().path)
        // The record screen receives the new template's id under IntentParamKey.ID, and the make
        // screen finishes after handing off.
        assertEquals(template.tplId, RouteRequests.asked.single().extras.getInt(IntentParamKey.ID.name))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLongVideosAudioAsMp3WithAnUploadedCoverIsPublished() {
        // A 61-second clip; this screen's upload is expected as mp3.
        val video = MakeMedia.video(dir.root, 61)
        val cover = MakeMedia.image(dir.root)
        MakeMedia.register(listOf(video), listOf(cover))
        val activity = MakeMedia.open<MakeListenActivity>("/record_music/activity/MakeListenActivity")
        screen = activity

        // nothing picked: both warnings; tvMy asks for the user's listen works
        view(R.id.tv_make).performClick()
        assertEquals(View.VISIBLE, view(R.id.tv_video_warning).visibility)
        // With no cover, the picture warning asks for one.
        assertEquals("请上传作品配图", text(R.id.tv_pic_warning).text)
        RouteRequests.catch { view(R.id.tvMy).performClick() }
        // tvMy asks the router for the user's listen works list.
        assertEquals("/app/activity/MyListenParentFragment", RouteRequests.asked.single().path)
        // back while editing asks first
        activity.onBackPressed()
        // Back while editing shows a confirmation dialog instead of finishing.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("当前作品在编辑中，退出将丢失内容，确定是否退出", confirm.findViewById<TextView>(android.R.id.message)!!.text)
        // The negative button keeps the screen open with its content.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertFalse(activity.isFinishing)

        MakeMedia.pick(activity, R.id.iv_upload_video, video)
        MakeMedia.pick(activity, R.id.iv_upload_pic, cover)
        // Picking the cover uploads it at once, before make is tapped, so the test waits for a
        // user/cover/ key on the server.
        server.until { server.state.files.keys.any { it.startsWith("user/cover/") } }
        text(R.id.et_content).text = "晚风里的一首歌"
        // The counter shows typed characters over the limit: the content has 7 characters, so
        // 7/50.
        assertEquals("7/50", text(R.id.tv_num_hint).text)

        // no title: the server's message under the title, nothing published
        refusedWith(R.id.tv_title_warning, "请输入标题", R.id.tv_pic_warning, R.id.tv_content_warning)
        // The refused submission published nothing.
        assertTrue(server.state.listen.works.isEmpty())

        text(R.id.et_title).text = "晚风"
        // The title has 2 characters of 15.
        assertEquals("2/15", text(R.id.tv_num_title).text)
        view(R.id.tv_make).performClick()
        // Success hides the form (ns_content) and shows upload_success.
        server.until { view(R.id.upload_success).visibility == View.VISIBLE }
        assertEquals(View.GONE, view(R.id.ns_content).visibility)
        val work = server.state.listen.works.values.single()
        assertEquals("晚风" to "晚风里的一首歌", work.title to work.content)
        // The work keeps server URLs: cover under user/cover/, audio under user/voice/ and ending
        // in .mp3.
        assertTrue(work.pic.contains("/files/user/cover/") && work.audioUrl.contains("/files/user/voice/") && work.audioUrl.endsWith(".mp3"))
        val mp3 = server.state.files.getValue(work.audioUrl.substringAfter("/files/"))
        // The stored mp3 begins with an ID3 tag, so real encoder output was uploaded.
        assertEquals("ID3", String(mp3, 0, 3))
        // published: back leaves without asking
        activity.onBackPressed()
        // After publishing, back finishes at once with no confirmation.
        assertTrue(activity.isFinishing)
    }
}
