/*
 * Launches GuideFemaleActivity and checks that its step list ignores a finger swipe and moves only
 * through the Next button. The swipe goes from 90% to 10% of the list's width at mid-height: one
 * down, two moves and an up, 10 ms apart. Two Next clicks move the first fully visible step from 0
 * to 1 and then to 2. A third click finishes the activity instead of scrolling.
 */
package com.jalvitra.shimi.core.ui.guide

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideFemaleActivityTest {
    @Test
    fun aSwipeDoesNotMoveTheStepsButNextDoes() {
        val activity = Robolectric.buildActivity(GuideFemaleActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_guide)
        val layout = list.layoutManager as LinearLayoutManager
        // Idling lets the first layout pass settle, so the visible position is a measured value
        // rather than an unset one.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition())

        val y = list.height / 2f
        val start = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_MOVE to 0.1f, MotionEvent.ACTION_UP to 0.1f)
            .forEachIndexed { i, (action, x) -> list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, action, list.width * x, y, 0)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition())

        repeat(2) {
            activity.findViewById<View>(R.id.tv_next).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(it + 1, layout.findFirstCompletelyVisibleItemPosition())
        }
        activity.findViewById<View>(R.id.tv_next).performClick()
        // This assertion runs without idling, so the third click must finish the activity at once.
        assertTrue(activity.isFinishing)
    }
}
