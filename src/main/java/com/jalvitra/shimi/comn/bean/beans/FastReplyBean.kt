package com.jalvitra.shimi.comn.bean.beans

/**
 * The user's own greeting templates, the tips shown above them and how many templates the user may
 * keep.
 */
class FastReplyBean {
    var list = ArrayList<FastReplyInfo>()
    var tipList = ArrayList<String>()
    var maxCount = 0
}
