package com.jalvitra.shimi.comn.bean.beans

/**
 * A lyric font style: the lyric colours (sung and unsung, with their strokes), the title colours,
 * the font's name and code, and the font file on the server (fontUrl) and on this device (fontPath).
 */
class SubtitleFontStyle(
    var color: String = "",
    var strokeColor: String = "",
    var playColor: String = "",
    var playStrokeColor: String = "",
    var fontName: String = "",
    var fontCode: String = "",
    var styleName: String = "",
    var titleColor: String = "",
    var titleStrokeColor: String = "",
    var styleCode: String = "",
    var fontUrl: String = "",
    var fontPath: String = ""
)
