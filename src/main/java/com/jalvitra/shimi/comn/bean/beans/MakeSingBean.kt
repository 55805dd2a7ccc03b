package com.jalvitra.shimi.comn.bean.beans

/**
 * The answer to makeSing: on success the made template's tplId, else each refused field's
 * message (empty for a field that passed).
 */
class MakeSingBean {
    var success = false
    var tplId = 0
    var titleInvalidMsg = ""
    var contentInvalidMsg = ""
}
