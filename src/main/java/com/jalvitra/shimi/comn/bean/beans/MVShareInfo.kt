package com.jalvitra.shimi.comn.bean.beans

/**
 * What sharing a work shows: its title and text, its cover and the link to it.
 */
class MVShareInfo {
    var title: String = ""
    var content: String = ""
    var cover: String = ""
    var shareUrl: String = ""
}
