/*
 * Runs the live-room member management sheet against the test server rule, which holds users,
 * rooms and the room actions they record. A sheet loads its options from the server for room 9. An
 * option with children opens a nested sheet of the same class. A leaf option asks for confirmation
 * in an AlertDialog whose message names the user and the option. Confirming sends the action and
 * closes every open sheet, and a later load reflects it. A current user who is not an admin of the
 * room gets a refusal toast and no options.
 */
package com.jalvitra.shimi.core.ui.live.dialog

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.ext.safeShow
import com.jalvitra.shimi.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.LiveRoom
import stubs.server.StandInServerRule
import stubs.server.core

@RunWith(RobolectricTestRunner::class)
class CardManagerDialogFragmentTest {
    @get:Rule
    val server = StandInServerRule()

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Reads only the rows the RecyclerView has laid out, each expected to be a TextView; a row of
     * any other view type would fail the cast.
     */
    private val CardManagerDialogFragment.rows: List<TextView>
        get() {
            val list = requireView().findViewById<RecyclerView>(R.id.rvList)
            return (0 until list.childCount).map { list.getChildAt(it) as TextView }
        }

    /**
     * The second argument, 9, is the room id and must match the key the room is stored under.
     */
    private fun open(userId: Long, nickname: String) = CardManagerDialogFragment.newInstance(null, 9, userId, nickname).also {
        it.safeShow(activity, "card")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loadsTheOptionsOpensSubOptionsAndAConfirmedActionClosesEverySheet() {
        val owner = server.state.addUser("主播", "Male")
        val user = server.state.addUser("小雨", "Female")
        val room = LiveRoom(9, owner.id).also { server.state.core.rooms[9] = it }

        val sheet = open(user.id, "小雨")
        // Loading is asynchronous, so the row count is polled through the server rule rather than
        // read after a single idle.
        server.until { sheet.rows.size == 3 }
        assertEquals(listOf("禁言", "踢出房间", "设为管理员"), sheet.rows.map { it.text.toString() })
        sheet.rows[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The nested sheet lives in the outer sheet's child fragment manager, tagged with the
        // class name.
        val nested = sheet.childFragmentManager.findFragmentByTag("CardManagerDialogFragment") as CardManagerDialogFragment
        assertEquals(listOf("禁言10分钟", "禁言1小时", "禁言24小时"), nested.rows.map { it.text.toString() })
        nested.rows[1].performClick()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("确认将小雨禁言1小时吗?", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button sends MUTE with the chosen text. Waiting for the outer sheet to
        // leave, then checking the nested one, shows both have closed.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        server.until { !sheet.isAdded }
        assertFalse(nested.isAdded)
        val action = room.actions.single()
        assertEquals(listOf("MUTE", "禁言1小时", user.id), listOf(action.mangeType, action.itemName, action.userId))

        // a leaf option is confirmed by its own text; the muted user is now offered the unmute
        val again = open(user.id, "小雨")
        server.until { again.rows.size == 3 }
        // After the mute, the first option turns into unmute.
        assertEquals("解除禁言", again.rows[0].text.toString())
        again.rows[1].performClick()
        assertEquals("确认将小雨踢出房间吗?", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        again.requireView().findViewById<TextView>(R.id.tvCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(again.isAdded)

        // no admin of the room: the server refuses the options
        server.state.currentUserId = user.id
        val refused = open(owner.id, "主播")
        server.until { ShadowToast.getTextOfLatestToast() == "没有管理权限" }
        // A refused load leaves the list empty.
        assertEquals(0, refused.rows.size)
    }
}
