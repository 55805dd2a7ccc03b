package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/**
 * A card-management item: the name shown in the confirm dialog, its type and the type's text.
 */
class ManagerInfo : Serializable {
    var itemName = ""
    var mangeType = ""
    var mangeTypeDesc = ""
}
