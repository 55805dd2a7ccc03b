package com.video.musicvideo.ui

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The chosen video effect over the camera's picture: its preview image, played when animated.
 */
class WebpEffectView(context: Context, attrs: AttributeSet?) : SimpleDraweeView(context, attrs) {

    /** Shows [url]; an animated image plays (its own loop count) unless [loops] is 0. */
    fun play(url: String, loops: Int) {
        controller = Fresco.newDraweeControllerBuilder().setOldController(controller).setUri(url)
            .setAutoPlayAnimations(loops > 0).build()
    }

    fun stop() {
        controller?.animatable?.stop()
    }
}
