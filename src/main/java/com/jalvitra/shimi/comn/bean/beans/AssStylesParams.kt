package com.jalvitra.shimi.comn.bean.beans

/**
 * One ASS style: colours as "#RRGGBB" or "#AARRGGBB" (AssBuilder converts them to ASS order),
 * and the text a title line shows in [content].
 */
class AssStylesParams(
    var fontName: String = "",
    var fontSize: Int = 40,
    var primaryColour: String = "#FFFFFF",
    var secondaryColour: String = "#FFFFFF",
    var outlineColor: String = "#FF000000",
    var backColour: String = "#7F000000",
    var content: String? = null
)
