package com.luck.picture.lib

import android.app.Activity
import android.content.Intent
import androidx.annotation.StyleRes

/**
 * Stand-in for PictureSelector v2's gallery options (not served). The plain gallery honours the
 * theme, the video length bounds and isGif; it returns the one file tapped, with no camera,
 * preview, crop or compression, so the other options are accepted and have no effect.
 */
class PictureSelectionModel internal constructor(private val activity: Activity, private val mimeType: Int) {
    private var theme = 0
    private var videoMinSecond = 0
    private var videoMaxSecond = 0
    private var gif = true

    fun theme(@StyleRes themeStyleId: Int) = apply { theme = themeStyleId }
    fun videoMinSecond(seconds: Int) = apply { videoMinSecond = seconds }
    fun videoMaxSecond(seconds: Int) = apply { videoMaxSecond = seconds }
    fun isGif(isGif: Boolean) = apply { gif = isGif }

    fun maxSelectNum(count: Int) = this
    fun minSelectNum(count: Int) = this
    fun imageSpanCount(count: Int) = this
    fun selectionMode(mode: Int) = this
    fun previewVideo(enable: Boolean) = this
    fun previewImage(enable: Boolean) = this
    fun isCamera(enable: Boolean) = this
    fun compress(enable: Boolean) = this
    fun synOrAsy(sync: Boolean) = this
    fun glideOverride(width: Int, height: Int) = this
    fun previewEggs(enable: Boolean) = this
    fun minimumCompressSize(kb: Int) = this
    fun isZoomAnim(enable: Boolean) = this
    fun imageFormat(suffix: String) = this
    fun enableCrop(enable: Boolean) = this
    fun withAspectRatio(x: Int, y: Int) = this
    fun hideBottomControls(hide: Boolean) = this
    fun freeStyleCropEnabled(enable: Boolean) = this
    fun isDragFrame(enable: Boolean) = this
    fun scaleEnabled(enable: Boolean) = this

    /** Opens the gallery; its choice comes back to onActivityResult with [requestCode]. */
    fun forResult(requestCode: Int) {
        val intent = Intent(activity, PictureSelectorActivity::class.java)
            .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType)
            .putExtra(PictureSelectorActivity.EXTRA_THEME, theme)
            .putExtra(PictureSelectorActivity.EXTRA_VIDEO_MIN, videoMinSecond)
            .putExtra(PictureSelectorActivity.EXTRA_VIDEO_MAX, videoMaxSecond)
            .putExtra(PictureSelectorActivity.EXTRA_GIF, gif)
        activity.startActivityForResult(intent, requestCode)
    }
}
