package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/**
 * A manage option of a user's card in a live room: its type, the type's text, and the items that
 * open in a nested sheet (none: the option itself is confirmed).
 */
class ManagerOptionInfo : Serializable {
    var mangeType = ""
    var mangeTypeDesc = ""
    var manageOptions = ArrayList<ManagerInfo>()
}
