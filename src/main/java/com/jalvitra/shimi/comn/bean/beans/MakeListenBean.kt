package com.jalvitra.shimi.comn.bean.beans

/**
 * The answer to makeListen: success, else each refused field's message (empty for a field that
 * passed): title, description and cover.
 */
class MakeListenBean {
    var success = false
    var audioTitleMsg = ""
    var audioDescMsg = ""
    var audioCoverMsg = ""
}
