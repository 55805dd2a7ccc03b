/*
 * Share SDK channel names: three WeChat scenes, Sina and saving an image.
 */
package com.jalvitra.shimi.comn.constant

object ShareSdkChannels {
    const val WX_SCENE_SESSION = "WXSceneSession"
    const val WX_SCENE_TIMELINE = "WXSceneTimeline"
    const val WX_SCENE_FAVORITE = "WXSceneFavorite"
    const val SINA = "Sina"
    const val SAVE_IMAGE = "SaveImage"

}
