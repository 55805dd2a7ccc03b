/*
 * A centered rules dialog about message red packets, built through newInstance, which stores a
 * verified flag and a withdraw URL in its arguments. initViews reads the flag to show or hide the
 * verification button and to pick the text, then colors the text's closing sentence. Each of the
 * three click handlers performs its action and then dismisses the dialog.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ColorUtils
import com.jalvitra.shimi.core.R

/**
 * @description: 消息跟红包规则弹窗
 */
class MessageRedRuleFragment : BaseDialogFragment() {
    companion object {
        /**
         * The bundle keys must match the ones that initViews and the withdraw handler read back.
         */
        fun newInstance(realName: Boolean,withDrawUrl:String): MessageRedRuleFragment {
            val fragment = MessageRedRuleFragment()
            val bundle = Bundle()
            bundle.putBoolean("RealName", realName)
            bundle.putString("WithDrawUrl", withDrawUrl)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun configDialog() {
        setGravityAndSize(Gravity.CENTER, 45, -2)
    }

    override fun getLayoutId() = R.layout.fragment_message_red_rule

    override fun initViews() {
        // Listeners use requireView, so this runs only once the view exists.
        initListener()
        // With no arguments this falls back to false, so the unverified text and the double button
        // appear.
        val realName = arguments?.getBoolean("RealName", false) ?: false
        val hint1: String
        val hint2: String
        // In both branches hint2 is the exact ending of hint1.
        if (realName) {
            requireView().findViewById<TextView>(R.id.tv_double).gone()
            hint1 = "为表诚意，对方每次和你发消息需消耗金币，每次及时回复对方消息可获得红包奖励，红包可用于提现至微信/支付宝。"
            hint2 = "红包可用于提现至微信/支付宝。"
        } else {
            requireView().findViewById<TextView>(R.id.tv_double).visible()
            hint1 = "为表诚意，对方每次和你发消息需消耗金币，每次及时回复对方消息可获得红包奖励，红包可用于提现至微信/支付宝。真人认证收益翻倍哦~"
            hint2 = "红包可用于提现至微信/支付宝。真人认证收益翻倍哦~"
        }
        val spannableString = SpannableString(hint1)
        // hint2 must stay a substring of hint1. Otherwise indexOf returns -1, which setSpan
        // rejects.
        val startIndex = hint1.indexOf(hint2)
        spannableString.setSpan(
            ForegroundColorSpan(ColorUtils.parseColor("#FF5D5D")),
            startIndex,
            hint1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        requireView().findViewById<TextView>(R.id.tv_content).text = spannableString
    }
    private fun initListener(){
        //关闭
        requireView().findViewById<ImageView>(R.id.iv_close).click{
            dismiss()
        }
        //去认证实名认证
        requireView().findViewById<TextView>(R.id.tv_double).click{
            // Opens the route path through ARouter before closing the dialog.
            ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation(requireContext())
            dismiss()
        }
        //去提现
        requireView().findViewById<TextView>(R.id.tv_get_cash).click{
            // The URL is read at click time. A missing argument yields an empty string, which is
            // passed on unchanged.
            val withDrawUrl=arguments?.getString("WithDrawUrl","")?:""
            WebActivity.start(requireActivity(),withDrawUrl)
            dismiss()

        }
    }
}
