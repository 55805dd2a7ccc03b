/*
 * Drives the floating call tile service under Robolectric with the xxhdpi qualifier, where one dp
 * is three pixels. Each test first puts a call into CallManager's view model and repository, then
 * creates and starts the service, and reads the tile back from the shadow window manager. The
 * tests check which avatar or video view the tile shows for each role and call type. They also
 * check how a drag moves and clamps the tile's LayoutParams, how a release snaps it to an edge,
 * where a tap routes, and that destroying the service removes the window.
 */
package com.jalvitra.shimi.comn.service

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.app.RouteRequests
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.beans.CallUserInfo
import com.jalvitra.shimi.comn.bean.beans.ChatUser
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.bean.beans.RemoteVideoInfo
import com.jalvitra.shimi.comn.helper.DisplayUtils
import com.jalvitra.shimi.comn.manager.CallManager
import com.jalvitra.shimi.comn.utils.ScreenUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class PhoneCallFloatingServiceTest {
    /**
     * A getter, so each read sees the views attached to the window manager at that moment; this is
     * how the tests see the tile appear and vanish.
     */
    private val windows get() = Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).views
    private val main get() = shadowOf(Looper.getMainLooper())
    private fun dp(n: Int) = DisplayUtils.intDpToPx(n)

    /**
     * The call must already be in the view model, with state CALL_ACCEPT, before create and the
     * first start, because the checks right after this helper expect the tile to be filled. Idling
     * the main looper then runs the posted layout and observer work.
     */
    private fun startCall(type: String, role: String, realUser: Boolean) = Robolectric.buildService(PhoneCallFloatingService::class.java).also {
        CallManager.getPhoneCallViewModel().startCall(NetCallBean(type, CallUserInfo("/caller.png"), CallUserInfo("/receiver.png")), role, ChatUser(realUser))
        CallManager.getCallRepository().setCallState("CALL_ACCEPT")
        it.create().startCommand(0, 1)
        main.idle()
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Every event is built with down time 0 and meta state 0; only the action and the position
        // change between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    @Test
    fun voiceTileShowsTheCallerDragsSnapsAndATapAsksForTheCallScreen() {
        ShadowSettings.setCanDrawOverlays(true)
        val service = startCall("Voice", "CALLED", true)
        val tile = windows.single()
        val params = tile.layoutParams as WindowManager.LayoutParams
        val width = ScreenUtils.getScreenWidth()
        // A 60 dp tile starts at the right edge, less a 15 dp margin: for screen width W at
        // xxhdpi, x = W − 180 − 45.
        assertEquals(dp(60), params.width)
        assertEquals(width - dp(60) - dp(15), params.x)
        val head = tile.findViewById<SimpleDraweeView>(R.id.sdv_head)
        assertEquals(View.VISIBLE, head.visibility)
        assertTrue("${head.controller}".contains("caller.png"))

        // a quick drag left by half the screen and far up: held to the top margin, then snapped left
        touch(tile, MotionEvent.ACTION_DOWN, 500f, 1000f)
        // The move is dx = −W/2, so x becomes W − 225 − W/2. The requested y is far above the
        // screen and is held at the 45 dp top margin, which is 135 px.
        touch(tile, MotionEvent.ACTION_MOVE, 500f - width / 2, -5000f)
        assertEquals(width / 2 - dp(60) - dp(15), params.x)
        assertEquals(dp(45), params.y)
        touch(tile, MotionEvent.ACTION_UP, 500f - width / 2, -5000f)
        // This lets the snap run. The tile's centre, W/2 − 225 + 90, lies left of W/2, so the tile
        // lands at the 15 dp left margin.
        main.idleFor(Duration.ofMillis(300))
        assertEquals(dp(15), (tile.layoutParams as WindowManager.LayoutParams).x)

        // a tap, even one held a while, asks ARouter for the call screen
        RouteRequests.catch {
            touch(tile, MotionEvent.ACTION_DOWN, 10f, 10f)
            Thread.sleep(150)
            touch(tile, MotionEvent.ACTION_UP, 10f, 10f)
            main.idle()
        }
        assertEquals("/AGORA/activity/PhoneCallActivity", RouteRequests.asked.single().path)
        assertEquals("True", RouteRequests.asked.single().extras.getString("From_Floating"))

        service.destroy()
        assertTrue(windows.isEmpty())
    }

    @Test
    fun withoutOverlayPermissionNothingIsShownUntilTheNextStart() {
        ShadowSettings.setCanDrawOverlays(false)
        val service = startCall("Voice", "CALLING", true)
        // Without permission, neither the first start nor a second one adds a window.
        service.startCommand(0, 2)
        assertTrue(windows.isEmpty())
        ShadowSettings.setCanDrawOverlays(true)
        // Once permission exists, the third start shows the tile; in the CALLING role, the avatar
        // is the receiver's.
        service.startCommand(0, 3)
        main.idle()
        val tile = windows.single() as ViewGroup
        assertTrue("${tile.findViewById<SimpleDraweeView>(R.id.sdv_head).controller}".contains("receiver.png"))
        // the observers were registered once, by the start that showed the window
        CallManager.getPhoneCallViewModel().setRemoteVideoInfo(RemoteVideoInfo(7))
        // If every start had registered its observers, one remote video update would add more than
        // one TextureView.
        assertEquals(1, (0 until tile.childCount).count { tile.getChildAt(it) is TextureView })
        service.destroy()
    }

    @Test
    fun videoTileShowsTheRemoteVideoOrTheNoRealUserView() {
        ShadowSettings.setCanDrawOverlays(true)
        var service = startCall("Video", "CALLING", false)
        var tile = windows.single() as ViewGroup
        // The video tile is 90 by 160 dp, which is 270 by 480 px here.
        assertEquals(dp(90), tile.layoutParams.width)
        assertEquals(dp(160), tile.layoutParams.height)
        assertEquals(View.GONE, tile.findViewById<View>(R.id.sdv_head).visibility)
        // When the other party is not a real user, the avatar is hidden, the first notice line
        // holds the text and the second line is gone.
        assertEquals("对方未实名认证无法显示画面", tile.findViewById<TextView>(R.id.tv_real_title_01).text)
        assertEquals(View.GONE, tile.findViewById<View>(R.id.tv_real_title_02).visibility)
        service.destroy()

        service = startCall("Video", "CALLED", true)
        tile = windows.single() as ViewGroup
        CallManager.getPhoneCallViewModel().setRemoteVideoInfo(RemoteVideoInfo(7))
        // Remote video id 7 gives a single TextureView tagged 7, and the tile for a real user has
        // no notice view at all.
        val video = (0 until tile.childCount).map { tile.getChildAt(it) }.filterIsInstance<TextureView>().single()
        assertEquals(7, video.tag)
        assertTrue(tile.findViewById<View>(R.id.tv_real_title_01) == null)
        service.destroy()
    }
}
