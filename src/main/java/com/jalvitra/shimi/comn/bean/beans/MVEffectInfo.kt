package com.jalvitra.shimi.comn.bean.beans

/**
 * A video effect: its preview image, the effect video laid over a take (effectUrl on the server,
 * effectPath once downloaded).
 */
class MVEffectInfo(
    var id: Int = 0,
    var name: String = "",
    var previewUrl: String = "",
    var effectUrl: String = "",
    var effectPath: String? = null
)
