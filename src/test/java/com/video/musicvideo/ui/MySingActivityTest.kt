/*
 * Tests the launcher screen that lists the signed-in user's works. It covers paging to the end and
 * opening the player for a result, then reloading when that result is RESULT_OK. It also covers
 * the state pager's error and empty states, and downloads with and without a price. tap scrolls a
 * row into place and waits for its view holder before clicking, since the RecyclerView only binds
 * rows it has laid out. Failures are made by replacing the server's mv/work/list handler, and
 * mySingEndpoints puts the normal handlers back.
 */
package com.video.musicvideo.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.facebook.drawee.drawable.FadeDrawable
import com.facebook.drawee.drawable.ForwardingDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.HomeSingBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.widgets.StatePagerView
import com.video.musicvideo.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import stubs.server.MV_DOWNLOAD_COINS
import stubs.server.ServerError
import stubs.server.StandInServerRule
import stubs.server.mv
import stubs.server.mvDownloadPrices
import stubs.server.mySingEndpoints
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MySingActivityTest {
    @get:Rule
    val server = StandInServerRule()

    /**
     * Signs in user 1 before each test, so only works seeded with userId 1 belong in the list.
     */
    @Before
    fun setUp() = signIn()

    /** The app's launcher: the user's works. */
    private fun launch(): MySingActivity =
        Robolectric.buildActivity(MySingActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    private val MySingActivity.list get() = findViewById<RecyclerView>(R.id.rvList)
    private val MySingActivity.adapter get() = list.adapter as MySingAdapter

    /**
     * Without a scroll, a row outside the first screen has no view holder; settle runs the looper
     * until layout binds it. A null id clicks the whole row.
     */
    private fun MySingActivity.tap(position: Int, id: Int? = null) {
        list.scrollToPosition(position)
        server.settle { list.findViewHolderForAdapterPosition(position) != null }
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == null) item else item.findViewById(id)).performClick()
    }

    @Test
    fun listPagesToTheEndOpensThePlayerAndRefreshesOnItsResult() {
        // 25 works for user 1 and one for user 2, which must not appear.
        repeat(25) { server.seedWork(it + 1) }
        server.seedWork(99, userId = 2)
        // Work 25's cover is a real jpeg, so the image can actually load.
        server.state.files["cover25.png"] = File(MakeMedia.image(app.cacheDir)).readBytes()
        val activity = launch()
        // The first page holds 10 works.
        server.settle { activity.adapter.data.size == 10 }
        // the newest work's cover reaches its row: the drawee's actual-image layer (2) is shown
        val cover = activity.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SimpleDraweeView>(R.id.sdv_cover)
        server.settle { ((cover.hierarchy.topLevelDrawable as ForwardingDrawable).drawable as FadeDrawable).isLayerOn(2) }
        // Each pass scrolls to the last row, which makes the adapter load more, until its status
        // is End. 25 works arrive as 10, 10 and 5, newest first, so the ids run 25 down to 1.
        server.settle {
            activity.list.scrollToPosition(activity.adapter.itemCount - 1)
            activity.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
        }
        assertEquals((25 downTo 1).toList(), activity.adapter.data.map { it.videoId })

        activity.tap(0)
        val player = shadowOf(activity).nextStartedActivityForResult
        // The player is started for a result with request code 11.
        assertEquals(11, player.requestCode)
        assertEquals(MVPlayerActivity::class.java.name, player.intent.component!!.className)
        val bean = player.intent.getParcelableExtra<HomeSingBean>(IntentParamKey.BEAN.name)!!
        // The bean carries the relative videoUrl works/25.mp4, not the full server URL.
        assertEquals(listOf(25, 1L, 7, "works/25.mp4"), listOf(bean.videoId, bean.userId, bean.tplId, bean.videoUrl))

        // the player deleted the work and answered RESULT_OK: the list starts again without it
        server.state.mv.works.remove(25)
        // RESULT_OK makes the screen reload from the first page.
        shadowOf(activity).receiveResult(player.intent, Activity.RESULT_OK, null)
        // Work 24 is now newest, and the page again holds 10.
        server.settle { activity.adapter.data.first().videoId == 24 }
        assertEquals(10, activity.adapter.data.size)

        // a pull that fails keeps the list and stops spinning
        server.server.post("mv/work/list") { throw ServerError(503, "busy") }
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.sing_vp)
        refresh.isRefreshing = true // as a pull does, then the library tells the listener (its animation does not run here)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A failed refresh shows a toast, turns the spinner off and keeps the 10 rows already
        // shown.
        server.settle { ShadowToast.getTextOfLatestToast() == "刷新失败" }
        assertFalse(refresh.isRefreshing)
        assertEquals(10, activity.adapter.data.size)
    }

    @Test
    fun aFailedLoadRetriesAndAnEmptyListOffersToMakeOne() {
        // Set before launch, so the very first load fails.
        server.server.post("mv/work/list") { throw ServerError(503, "busy") }
        val activity = launch()
        val pager = activity.findViewById<StatePagerView>(R.id.state_pager_view)
        // The pager shows the network error text once the load fails.
        server.settle { pager.textView("网络异常，请检查网络后重试") != null }
        // The normal handlers come back before retry, and with no works seeded the retry shows the
        // empty state.
        mySingEndpoints(server.server)
        pager.textView("重新加载")!!.performClick()
        server.settle { pager.textView("还没有作品\n拍同款试试吧") != null }
        // The make-one button finishes the screen.
        pager.textView("去拍同款")!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun downloadChargesThePriceAndSavesTheWorkInsideItsFolder() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        server.seedWork(1)
        // Work 2's key climbs out of the files folder with ../, and its price is 0.
        server.seedWork(2, key = "../escape.mp4")
        server.state.mvDownloadPrices[2] = 0
        val activity = launch()
        // Newest first: row 0 is work 2 and row 1 is work 1.
        server.settle { activity.adapter.data.size == 2 }

        // a priced one asks first, and the server refuses until the user has the coins
        activity.tap(1, R.id.tv_down)
        // Priced work 1 asks first, naming MV_DOWNLOAD_COINS in the dialog.
        server.settle { ShadowDialog.getLatestDialog() is AlertDialog }
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("每次下载作品需消耗${MV_DOWNLOAD_COINS}金币", ask.findViewById<TextView>(android.R.id.message)!!.text)
        // Confirming with no coins makes the server refuse, and its message becomes the toast.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        server.settle { ShadowToast.getTextOfLatestToast() == "insufficient balance" }

        // Exactly the price, so the balance ends at 0.
        server.state.giveBalance(1, MV_DOWNLOAD_COINS)
        activity.tap(1, R.id.tv_down)
        // Waits for a new dialog, since the first one may still be the latest.
        server.settle { ShadowDialog.getLatestDialog().let { it is AlertDialog && it !== ask } }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        server.settle { ShadowToast.getTextOfLatestToast() == "已下载完成" }
        // Saved under MySing/ plus the server key, with the seeded bytes.
        val saved = File(app.externalCacheDir, "MySing/works/1.mp4")
        assertArrayEquals(testVideo, saved.readBytes())
        assertEquals(0L, server.state.balance(1))
        // The saved path is handed to the media scanner, and the progress fragment is gone
        // afterwards.
        assertTrue(saved.path in ShadowMediaScannerConnection.getSavedPaths())
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("MVProgressDialog"))

        // a free work downloads at once, but a name that leaves the MySing folder is refused
        activity.tap(0, R.id.tv_down)
        // The free work downloads without asking, but its ../ path is refused with the failure
        // toast, and nothing is written outside MySing.
        server.settle { ShadowToast.getTextOfLatestToast() == "下载失败，请重试" }
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog)
        assertFalse(File(app.externalCacheDir, "escape.mp4").exists())

        // two downloads started back to back each end with their own saved file
        server.seedWork(3)
        server.seedWork(4)
        // Calls the view model directly, twice, without waiting in between. Both files must reach
        // the scanner, so neither download may overwrite the other's state.
        activity.viewModel.download("works/3.mp4")
        activity.viewModel.download("works/4.mp4")
        val both = listOf(3, 4).map { File(app.externalCacheDir, "MySing/works/$it.mp4").path }
        server.settle { ShadowMediaScannerConnection.getSavedPaths().containsAll(both) }
    }
}
