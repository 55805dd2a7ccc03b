package com.jalvitra.shimi.comn.utils

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.jalvitra.shimi.comn.helper.DisplayUtils
import java.io.File

object ImageLoader {
    /**
     * Loads a URL, a file:// URI or a local path into the view.
     */
    fun loadImage(view: SimpleDraweeView, url: String) {
        view.setImageURI(toUri(url), null)
    }

    /**
     * Loads the image decoded at the given size in dp.
     */
    fun loadImage(view: SimpleDraweeView, url: String, widthDp: Float, heightDp: Float) {
        val request = ImageRequestBuilder.newBuilderWithSource(toUri(url))
            .setResizeOptions(ResizeOptions(DisplayUtils.dipToPx(widthDp), DisplayUtils.dipToPx(heightDp)))
            .build()
        view.controller = Fresco.newDraweeControllerBuilder().setOldController(view.controller).setImageRequest(request).build()
    }

    private fun toUri(url: String): Uri = if (url.startsWith("/")) Uri.fromFile(File(url)) else Uri.parse(url)
}
