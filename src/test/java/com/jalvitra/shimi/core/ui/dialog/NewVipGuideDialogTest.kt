/*
 * Shows NewVipGuideDialog from a plain AppCompatActivity and checks which of its two centre
 * layouts a bean selects and where its buttons lead. A bean with a vip privilege fills the first
 * layout with the bean's title and the privilege text. Its get button starts VipCenterActivity
 * with the trigger type taken from the bean's JSON string, then dismisses the dialog. A bean with
 * only a coupon hides that layout and fills the coupon fields, and its close icon dismisses the
 * dialog.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.bean.beans.NewVipGuideBean
import com.jalvitra.shimi.comn.bean.beans.NewVipGuideBean.Content
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.safeShow
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.vip.VipCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewVipGuideDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * safeShow only commits the dialog; idling the main looper runs the transaction, so the views
     * exist before any assertion.
     */
    private fun show(bean: NewVipGuideBean) = NewVipGuideDialog.newInstance(bean).also {
        it.safeShow(activity, "vip")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Every id these tests read is expected to exist; a missing view fails here with a
     * NullPointerException.
     */
    private fun NewVipGuideDialog.view(id: Int) = findCachedView(id)!!

    private fun NewVipGuideDialog.text(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun showsThePrivilegeOrElseTheCouponAndGetOpensTheVipCentreWithTheTrigger() {
        val privilege = show(NewVipGuideBean("{\"triggerType\":\"CHAT\"}", "开通会员享特权",
            Content(vipPrivilege = NewVipGuideBean.VipPrivilege("http://localhost/vip.png", "每天免费聊天10次"))))
        assertEquals(View.VISIBLE, privilege.view(R.id.cl_center_content).visibility)
        assertEquals(View.GONE, privilege.view(R.id.cl_center_content1).visibility)
        assertEquals("开通会员享特权", privilege.text(R.id.tv_title))
        assertEquals("每天免费聊天10次", privilege.text(R.id.tv_sub_title))
        privilege.view(R.id.tv_get).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VipCenterActivity::class.java.name, started.component!!.className)
        // The TYPE extra is the triggerType from the bean's JSON string, "CHAT".
        assertEquals("CHAT", started.getStringExtra(IntentParamKey.TYPE.name))
        assertFalse(privilege.isAdded)

        val coupon = show(NewVipGuideBean(content = Content(coupon = NewVipGuideBean.Coupon(30.50, "月度会员", "新人专享优惠券"))))
        assertEquals(View.GONE, coupon.view(R.id.cl_center_content).visibility)
        // The price 30.50 is shown as the Double's string, "30.5", with no fixed number of
        // decimals.
        assertEquals("30.5", coupon.text(R.id.tv_money))
        assertEquals("月度会员", coupon.text(R.id.tv_vip_type))
        // The coupon bean has no title of its own, so tv_title shows the coupon's third field.
        assertEquals("新人专享优惠券", coupon.text(R.id.tv_title))
        coupon.view(R.id.ivClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(coupon.isAdded)
    }
}
