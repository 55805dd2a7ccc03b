/*
 * Shows a centered guide dialog for new members, filled from a NewVipGuideBean that newInstance
 * stores in the arguments and onViewCreated reads back. If the bean has a vipPrivilege, the
 * privilege block is filled and shown; otherwise the coupon block is. Each view lookup goes
 * through a per-view map cache, which is emptied when the view is destroyed. The get button opens
 * the VIP center with a trigger type read from the bean's touchValue JSON, then closes the dialog.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.NewVipGuideBean
import com.jalvitra.shimi.comn.bean.beans.VipTouchParams
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.helper.PriceHelper
import com.jalvitra.shimi.comn.utils.ImageLoader
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.NewVipGuideVM
import com.noober.background.view.BLTextView

/**
 * 新客会员引导的弹窗
 */
class NewVipGuideDialog : BaseVMDialogFragment<NewVipGuideVM>() {

    /**
     * Keyed by layout id; holds only non-null views that findCachedView found, and is cleared in
     * onDestroyView so a recreated view never gets views from an old hierarchy.
     */
    var viewCache = mutableMapOf<Int, View?>()

    /**
     * Null when the arguments lack "data", in which case initViewModel fills nothing.
     */
    var mData: NewVipGuideBean? = null

    override fun getLayoutId(): Int = R.layout.dialog_vip_guide_new

    override fun configDialog() {
        setDialogParams(Gravity.CENTER, 280)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one newInstance writes with putParcelable.
        mData = arguments?.getParcelable("data")
        initViewModel()
    }

    override fun showLoadState(state: NetState) {
    }

    override fun order(): Int = 9999

    override fun initViews() {
        (findCachedView(R.id.ivClose) as ImageView).click {
            dismiss()
        }
        (findCachedView(R.id.tv_get) as TextView).click {
            // A missing touchValue is parsed as an empty string, so touchParams and its
            // triggerType may be null and are passed on as is.
            val touchParams = JsonUtils.fromJson(mData?.touchValue ?: "", VipTouchParams::class.java)
            // The trigger type is sent under IntentParamKey.TYPE's name, so the target screen must
            // read that same key.
            ARouter.getInstance()
                .build("/core/activity/VipCenterActivity")
                .withString(IntentParamKey.TYPE.name, touchParams?.triggerType)
                .navigation(activity)
            dismiss()
        }
    }

    fun initViewModel() {
        // Returning here leaves both content blocks at their layout-defined visibility and
        // content.
        if (mData == null) {
            return
        }
        /**
         * 展示会员相关的信息
         */
        (findCachedView(R.id.cl_center_content) as ConstraintLayout).isVisible = mData?.content?.vipPrivilege != null
        /**
         * 展示会员优惠券信息
         */
        (findCachedView(R.id.cl_center_content1) as ConstraintLayout).isVisible = mData?.content?.vipPrivilege == null

        // Same test as the two visibility lines above, so the block filled here is always the one
        // made visible.
        if (mData?.content?.vipPrivilege != null) {
            /**
             * 会员相关的信息回显
             */
            val privilege = mData?.content?.vipPrivilege
            (findCachedView(R.id.tv_title) as TextView)
                    .text = mData?.tips
            // A missing pic is passed as an empty string rather than null.
            ImageLoader.loadImage(findCachedView(R.id.iv_img) as SimpleDraweeView, privilege?.pic ?: "")
            (findCachedView(R.id.tv_sub_title) as BLTextView)
                    .text = privilege?.desc
        } else {
            /**
             * 不是会员展示的东西，就是优惠券展示
             */
            val coupon = mData?.content?.coupon
            (findCachedView(R.id.tv_money) as TextView)
                    .text = PriceHelper.formatPrice(coupon?.money ?: 0.0)
            (findCachedView(R.id.tv_vip_type) as TextView)
                    .text = coupon?.vipType
            (findCachedView(R.id.tv_title) as TextView)
                    .text = coupon?.couponTitle
        }

    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A miss is not cached, so a later call for the same id searches the view again.
     */
    override fun findCachedView(resId: Int): View? {
        viewCache[resId]?.let {
            return it
        }
        return view?.findViewById<View>(resId)?.apply {
            viewCache[resId] = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown so that no views from this hierarchy stay referenced.
        clearViewCache()
    }


    companion object {
        /**
         * Preferred entry point, since onViewCreated only gets its data from these arguments.
         */
        fun newInstance(data: NewVipGuideBean): NewVipGuideDialog {
            return NewVipGuideDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
        }
    }

}
