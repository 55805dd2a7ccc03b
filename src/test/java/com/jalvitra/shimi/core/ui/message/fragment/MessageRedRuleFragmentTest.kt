/*
 * Shows the red packet rule dialog over PrivateConversationActivity and checks its text and links.
 * The rule text is a Spanned with one foreground colour span over its last sentence. An unverified
 * user gets a link that opens EditInfoActivity. For a verified user, that link is hidden, and the
 * cash link opens WebActivity with the withdrawal URL passed to newInstance. Each link, and the
 * close icon, dismisses the dialog.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.safeShow
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.homepage.EditInfoActivity
import com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageRedRuleFragmentTest {
    private val activity = Robolectric.buildActivity(PrivateConversationActivity::class.java).setup().get()

    /**
     * The first argument says whether the user is verified; the URL is carried through to the web
     * page intent.
     */
    private fun show(realName: Boolean) = MessageRedRuleFragment.newInstance(realName, "http://localhost/withdraw").also {
        it.safeShow(activity, "rule")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Idles after the click, so the started activity is recorded and the dismissal has run before
     * the checks.
     */
    private fun MessageRedRuleFragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theRuleEndsInRedAndItsLinksOpenVerificationOrWithdrawal() {
        val unverified = show(false)
        val text = unverified.requireView().findViewById<TextView>(R.id.tv_content).text as Spanned
        // single() fails if the text carries no colour span or more than one.
        val red = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(0xFFFF5D5D.toInt(), red.foregroundColor)
        assertEquals("红包可用于提现至微信/支付宝。真人认证收益翻倍哦~", text.substring(text.getSpanStart(red), text.getSpanEnd(red)))
        unverified.click(R.id.tv_double)
        assertEquals(EditInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(unverified.isAdded)

        val verified = show(true)
        assertEquals(View.GONE, verified.requireView().findViewById<View>(R.id.tv_double).visibility)
        verified.click(R.id.tv_get_cash)
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The URL reaches WebActivity unchanged, under the URL key.
        assertEquals("http://localhost/withdraw", web.getStringExtra(IntentParamKey.URL.name))
        assertFalse(verified.isAdded)

        val closed = show(true)
        closed.click(R.id.iv_close)
        assertFalse(closed.isAdded)
    }
}
