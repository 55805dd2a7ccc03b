package com.jalvitra.shimi.comn.bean.beans

/**
 * One lyric line, times in ms from the start of the song: shown at [begin], sung from [play]
 * to [end], word by word through [words].
 */
data class AssSubtitle(
    var begin: Long = 0,
    var end: Long = 0,
    var play: Long = 0,
    var subtitle: String = "",
    var words: List<SubtitleWord> = emptyList()
)
