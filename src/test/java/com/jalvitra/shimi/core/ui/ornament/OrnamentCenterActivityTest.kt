/*
 * Opens OrnamentCenterActivity through its route path and checks that its pager gets one page per
 * tab from the server, each titled by the tab's description. Moving to a page creates it once. The
 * activity's fragment cache then holds it, its tab carries the type, its root TextView shows the
 * description, and the adapter hands back that same instance.
 */
package com.jalvitra.shimi.core.ui.ornament

import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jalvitra.shimi.core.R
import com.video.musicvideo.ui.MakeMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServerRule

@RunWith(RobolectricTestRunner::class)
class OrnamentCenterActivityTest {
    @get:Rule
    val server = StandInServerRule()

    @Test
    fun onePageATabTitledByItsDescAndMadeOnce() {
        val activity = MakeMedia.open<OrnamentCenterActivity>("/core/activity/OrnamentCenterActivity")
        val pager = activity.findViewById<ViewPager>(R.id.vp_ornament)
        // The adapter is set only after the tabs load, so the test polls for it.
        server.until { pager.adapter != null }
        val adapter = pager.adapter as OrnamentCenterPagerAdapter
        assertEquals(listOf("头像框", "座驾", "聊天气泡"), (0 until adapter.count).map { adapter.getPageTitle(it) })

        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.getFragmentCache()[2] as OrnamentFragment
        assertEquals("CHAT_BUBBLE", page.tab!!.type)
        assertEquals("聊天气泡", (page.requireView() as TextView).text.toString())
        // assertSame rather than equality: getItem must return the cached fragment, not build a
        // new one.
        assertSame(page, adapter.getItem(2))
    }
}
