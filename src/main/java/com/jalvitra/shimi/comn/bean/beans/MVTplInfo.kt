package com.jalvitra.shimi.comn.bean.beans

/**
 * A music-video template: its female and male versions (either may be missing), the one to
 * start with (currSexType, "Female" or "Male") and the ready-made video of intelligent creation.
 */
class MVTplInfo(
    var tplId: Int = 0,
    var currSexType: String = "",
    var femaleTplInfo: MVSexTplInfo? = null,
    var maleTplInfo: MVSexTplInfo? = null,
    var quickVideoUrl: String? = null
)
