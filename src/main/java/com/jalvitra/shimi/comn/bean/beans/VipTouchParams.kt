package com.jalvitra.shimi.comn.bean.beans

/**
 * The JSON of NewVipGuideBean.touchValue: what triggered the guide.
 */
class VipTouchParams {
    var triggerType: String? = null
}
