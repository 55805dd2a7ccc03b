package com.jalvitra.shimi.comn.bean.beans

/**
 * A card-management item: the name shown in the confirm dialog, its type and the type's text.
 */
class ManagerInfo {
    var itemName = ""
    var mangeType = ""
    var mangeTypeDesc = ""
}
