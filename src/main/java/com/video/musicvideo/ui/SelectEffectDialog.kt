package com.video.musicvideo.ui

import com.jalvitra.shimi.comn.bean.beans.MVEffectInfo

/**
 * The video effects to choose from; the chosen one is downloaded, previewed and laid over the take.
 */
class SelectEffectDialog : SelectItemDialog<MVEffectInfo>(
    "选择特效", { it.getEffects() }, { it.name }, { viewModel, effect -> viewModel.downloadEffect(effect) }
) {
    companion object {
        fun newInstance() = SelectEffectDialog()
    }
}
