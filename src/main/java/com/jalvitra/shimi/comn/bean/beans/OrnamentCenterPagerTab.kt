package com.jalvitra.shimi.comn.bean.beans

/**
 * The ornament centre's tabs.
 */
class OrnamentCenterPagerTab {
    var list = ArrayList<OrnamentCenterTabItem>()
}
