/*
 * Drives the work player screen under Robolectric against the server rule, whose state holds
 * works, files and download prices. Each test opens the screen through its ARouter route with a
 * HomeSingBean, then waits with settle until the player's private state reaches 3. That is the
 * value it holds while playing, and it comes back to 3 after resume. The player and its state are
 * read by reflection, so renaming either field breaks these tests. setUp signs in user 1, so a
 * bean with userId 1 is the owner's own work: its menu offers share and delete. Another user's
 * work gets report, record-same and download, whose route requests RouteRequests.catch collects.
 */
package com.video.musicvideo.ui

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.AliPlayer
import com.jalvitra.shimi.app.RouteRequests
import com.jalvitra.shimi.comn.bean.beans.HomeSingBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.widgets.happybubble.BubbleDialog
import com.video.musicvideo.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServerRule
import stubs.server.mv
import stubs.server.mvDownloadPrices
import stubs.server.teachVideos
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MVPlayerActivityTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh rule and empty
     * server state.
     */
    @get:Rule
    val server = StandInServerRule()

    /**
     * Runs before each test, so user 1 is signed in and any work seeded with the default userId
     * counts as the user's own.
     */
    @Before
    fun setUp() = signIn()

    /** Opens the player through its route with a work as the list gives it. */
    private fun open(userId: Long = 1, videoUrl: String = "works/1.mp4"): ActivityController<MVPlayerActivity> {
        // The fields are as the list hands them over: tplId 7 and a relative videoUrl, which the
        // screen resolves against the server's files path, as the share link check shows.
        val bean = HomeSingBean().apply {
            videoId = 1
            this.userId = userId
            tplId = 7
            title = "作品1"
            this.videoUrl = videoUrl
        }
        // The navigation only records a start intent on the application's shadow; the next line
        // builds the activity from that intent, so the route's extras reach it as they would in
        // the app.
        ARouter.getInstance().build("/record_music/activity/MVPlayerActivity").withParcelable(IntentParamKey.BEAN.name, bean).navigation(app)
        // setup() runs create, start and resume, so the player is already loading when this
        // returns.
        return Robolectric.buildActivity(MVPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /**
     * Opens the operation bubble and returns its window's root view, because the menu items live
     * in the dialog's window, not in the activity's layout.
     */
    private fun MVPlayerActivity.menu(): View {
        findViewById<View>(R.id.ivOperation).performClick()
        val bubble = ShadowDialog.getLatestDialog() as BubbleDialog
        assertTrue(bubble.isShowing)
        return bubble.window!!.decorView
    }

    /**
     * Reads the activity's private player field by reflection, so the tests can watch the real
     * player rather than the views.
     */
    private fun MVPlayerActivity.player() = MVPlayerActivity::class.java.getDeclaredField("player").apply { isAccessible = true }.get(this) as AliPlayer

    /**
     * Returns the player's private state as an Int: 3 once playing and again after resume, 4 after
     * pause.
     */
    private fun state(player: Any?): Int = AliPlayer::class.java.getDeclaredField("state").apply { isAccessible = true }.getInt(player)

    @Test
    fun playsTheWorkOnALoopFollowingTheScreenAndItsOwnerDeletesIt() {
        // Work 1 belongs to user 1 and carries the one-second test video.
        server.seedWork(1)
        val controller = open()
        val activity = controller.get()
        val player = activity.player()
        server.settle { state(player) == 3 }
        // A duration within 100 ms of the one-second clip shows the real file was decoded, not
        // only opened.
        assertEquals(1000.0, player.duration.toDouble(), 100.0)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
        // 2500 ms on the main looper runs well past the one-second end; state still 3 shows the
        // clip looped instead of completing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(3, state(player))
        // Pausing the activity pauses the player (state 4), and resuming starts it again (state
        // 3).
        controller.pause()
        assertEquals(4, state(player))
        controller.resume()
        assertEquals(3, state(player))

        activity.menu().findViewById<View>(R.id.tv_menu_share).performClick()
        // The share dialog is ready once the work's title appears among its shown text views,
        // meaning its data has arrived.
        server.settle { activity.supportFragmentManager.findFragmentByTag("ShareMVDialog")?.view?.textView("作品1") != null }
        val share = activity.supportFragmentManager.findFragmentByTag("ShareMVDialog")!!.requireView()
        // The share link is the server base URL, then files/, then the bean's relative path
        // works/1.mp4.
        assertEquals("${server.server.baseUrl}files/works/1.mp4", share.findViewById<TextView>(R.id.tv_share_url).text)

        // For the owner, the report item carries the delete label instead.
        val delete = activity.menu().findViewById<TextView>(R.id.tv_menu_report)
        assertEquals("删除作品", delete.text)
        delete.performClick()
        // Deleting finishes the screen with RESULT_OK, which the list screen treats as a reason to
        // reload, and removes the work from the server.
        server.settle { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(server.state.mv.works.isEmpty())
    }

    @Test
    fun aLongerWorkWithItsIndexAtTheEndPlays() {
        // ffmpeg's default mp4 puts its index after the media: a player reads it with a range request
        server.seedWork(1, video = File(MakeMedia.video(app.cacheDir, 10)).readBytes())
        // The 10-second clip from MakeMedia replaces the default video, so the player must read
        // its trailing index through the server's range responses.
        val activity = open().get()
        val player = activity.player()
        server.settle { state(player) == 3 }
        // 10000 ms within 100 ms confirms the whole index was read.
        assertEquals(10000.0, player.duration.toDouble(), 100.0)
    }

    @Test
    fun anotherUsersWorkIsReportedRecordedAgainAndDownloaded() {
        // The download writes to external storage, so the permission is granted before the screen
        // asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        server.seedWork(1, userId = 2)
        // A price of 0 lets the download start without the coin confirmation the list screen shows
        // for priced works.
        server.state.mvDownloadPrices[1] = 0
        val activity = open(userId = 2).get()
        // The route requests made inside the block are collected; asked is copied to a list before
        // the block returns.
        val asked = RouteRequests.catch {
            val report = activity.menu().findViewById<TextView>(R.id.tv_menu_report)
            assertEquals("举报作品", report.text)
            report.performClick()
            activity.findViewById<View>(R.id.tv_mv_record_same).performClick()
            RouteRequests.asked.toList()
        }
        // Report comes first, then record-same, in the order they were tapped.
        assertEquals(listOf("/app/activity/ReportActivity", "/record_music/activity/RecordMusicVideoActivity"), asked.map { it.path })
        // The report carries the owner's id 2 as TargetUserId and reportType 0.
        assertEquals(2L, asked[0].extras.getLong("TargetUserId"))
        assertEquals(0, asked[0].extras.getInt("reportType", -1))
        // Record-same passes template 7 as ID and video 1 as VIDEO_ID, taken from the bean.
        assertEquals(listOf(7, 1), listOf(asked[1].extras.getInt("ID"), asked[1].extras.getInt("VIDEO_ID")))

        activity.findViewById<View>(R.id.tv_mv_download).performClick()
        server.settle { ShadowToast.getTextOfLatestToast() == "已下载完成" }
        // The file lands under MySing/ in external cache, keeping the server key works/1.mp4, with
        // the seeded bytes.
        assertArrayEquals(testVideo, File(app.externalCacheDir, "MySing/works/1.mp4").readBytes())
    }

    @Test
    fun aWorkWithoutAVideoClosesAndATeachVideoIsSaved() {
        // An empty videoUrl makes the screen finish during setup.
        assertTrue(open(videoUrl = "").get().isFinishing)

        // The view model is used with no screen at all; saving teach video 5 records it on the
        // server for signed-in user 1.
        MVPlayerViewModel().saveTeachVideo(5L)
        // until, unlike settle, does not run the main looper's clock; only the server call has to
        // finish here.
        server.until { server.state.teachVideos[1L] == setOf(5L) }
    }
}
