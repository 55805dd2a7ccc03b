/*
 * Drives the fast reply list pages, which share one FastReplyListViewModel, against the test
 * server rule. A hot page lists the server's templates, and its rows hide the delete icon.
 * Clicking a hot template with no uses left shows a toast and selects nothing. Clicking an
 * available one makes it the selected reply and raises the flag for the reply dialog. An own page
 * loads the user's templates with tips and opens AddReplyFragment from the empty view's button
 * while the count is under the maximum. It adds or deletes templates on the server, and the list
 * follows.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FastReplyListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServerRule
import stubs.server.core

/**
 * No screen of this code holds FastReplyListViewModel: a plain activity hosts the pages.
 */
@RunWith(RobolectricTestRunner::class)
class FastReplyListFragmentTest {
    @get:Rule
    val server = StandInServerRule()

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Taken from the activity's ViewModelProvider. The tests read selection and data from this
     * instance, so they rely on the fragments scoping theirs to the same activity.
     */
    private val viewModel = ViewModelProvider(activity)[FastReplyListViewModel::class.java]

    private fun page(hot: Boolean) = FastReplyListFragment.newInstance(hot).also {
        // commitNow attaches the fragment and creates its view before the helper returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private fun FastReplyListFragment.rows(): List<View> {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Idling first lets pending adapter updates lay out. Rows without tv_content, such as
        // other item types, are then dropped.
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_content) != null }
    }

    @Test
    fun hotTemplatesAreSelectedWhileTimesRemain() {
        // The template with id 2 has 0 uses left for the current user.
        server.state.core.hotRemainTimes[server.state.currentUserId to 2L] = 0
        val hot = page(true)
        server.until { hot.rows().size == 3 }
        val rows = hot.rows()
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.iv_close).visibility)
        // Because that count is zero, the click shows a toast and leaves the selection null.
        rows[1].performClick()
        assertEquals("该招呼语使用次数已用完", ShadowToast.getTextOfLatestToast())
        assertNull(viewModel.getSelectedReply().value)
        rows[0].performClick()
        assertEquals("你好呀，很高兴认识你", viewModel.getSelectedReply().value!!.content)
        assertTrue(viewModel.getShowReplyDialog().value!!)
    }

    @Test
    fun ownTemplatesShowTipsAndAreAddedFromTheEmptyViewAndDeleted() {
        // With a maximum of 1, the empty list is still under the limit, so the empty button opens
        // the add dialog.
        server.state.core.maxReplyCount = 1
        val own = page(false)
        // Waits on the loaded bean rather than the rows, because this page starts with no rows.
        server.until { viewModel.getFastReplyBean().value != null }
        assertEquals(View.VISIBLE, own.requireView().findViewById<View>(R.id.fl_tips).visibility)
        assertEquals(2, own.requireView().findViewById<ViewFlipper>(R.id.vf_tips).childCount)

        // the empty view's button opens the add dialog while fewer than maxCount templates are kept
        own.requireView().findViewById<TextView>(R.id.tv_empty_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val add = own.childFragmentManager.findFragmentByTag("AddReplyFragment") as AddReplyFragment
        add.requireView().findViewById<EditText>(R.id.et_content).setText("周末一起去爬山吗")
        add.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming posts the text; the list is polled until the server's copy comes back as one
        // row.
        server.until { own.rows().size == 1 }
        assertEquals("周末一起去爬山吗", own.rows()[0].findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("周末一起去爬山吗", server.state.core.replies[server.state.currentUserId]!!.single().content)

        // The delete icon removes the template both on the server and from the list.
        own.rows()[0].findViewById<View>(R.id.iv_close).performClick()
        server.until { own.rows().isEmpty() }
        assertTrue(server.state.core.replies[server.state.currentUserId]!!.isEmpty())
    }
}
