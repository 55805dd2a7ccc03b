package com.jalvitra.shimi.comn.bean.beans

/**
 * One singer's version of a template: its texts, its accompaniment (audioUrl on the server,
 * audioPath once downloaded), its timed lyrics and their display mode (AssBuilder.MODE_WORD or
 * MODE_MOVE).
 */
class MVSexTplInfo(
    var sexId: Int = 0,
    var sexType: String = "",
    var title: String = "",
    var content: String = "",
    var audioUrl: String = "",
    var audioPath: String = "",
    var subtitleMode: Int = 0,
    var subtitles: List<AssSubtitle>? = null
)
