package com.jalvitra.shimi.comn.bean.beans

/**
 * One sung word of a lyric line, from [start] to [end] ms.
 */
data class SubtitleWord(
    var start: Long = 0,
    var end: Long = 0,
    var word: String = ""
)
