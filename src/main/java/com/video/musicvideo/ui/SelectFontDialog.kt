package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.beans.SubtitleFontStyle

/**
 * The lyric font styles to choose from; the chosen one's font is downloaded and applied.
 */
class SelectFontDialog : SelectItemDialog<SubtitleFontStyle>(
    "选择字体", { it.getFontStyles() }, { it.styleName }, { viewModel, style -> viewModel.downloadFont(style) }
) {
    companion object {
        fun newInstance() = SelectFontDialog()
    }
}
