package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The new customer's VIP guide: a privilege to show, or else a coupon; touchValue is a
 * VipTouchParams JSON.
 */
@Parcelize
class NewVipGuideBean(
    val touchValue: String? = null,
    val tips: String? = null,
    val content: Content? = null
) : Parcelable {
    @Parcelize
    class Content(val vipPrivilege: VipPrivilege? = null, val coupon: Coupon? = null) : Parcelable

    @Parcelize
    class VipPrivilege(val pic: String? = null, val desc: String? = null) : Parcelable

    @Parcelize
    class Coupon(val money: Double? = null, val vipType: String? = null, val couponTitle: String? = null) : Parcelable
}
