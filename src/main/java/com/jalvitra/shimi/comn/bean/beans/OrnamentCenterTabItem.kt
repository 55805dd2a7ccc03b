package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/**
 * One tab of the ornament centre: the dress type it lists and its title.
 */
class OrnamentCenterTabItem : Serializable {
    var type = ""
    var desc = ""
}
