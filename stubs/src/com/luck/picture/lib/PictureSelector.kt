package com.luck.picture.lib

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.entity.LocalMedia

/**
 * Stand-in for PictureSelector v2 (com.luck.picture.lib; not served): opens a plain gallery of
 * this device's media files (PictureSelectorActivity) and reads back the choice.
 */
class PictureSelector private constructor(private val activity: Activity) {

    /** [mimeType]: PictureMimeType.ofImage() or ofVideo(). */
    fun openGallery(mimeType: Int) = PictureSelectionModel(activity, mimeType)

    companion object {
        internal const val EXTRA_RESULT = "picture_selector_result"

        fun create(activity: Activity) = PictureSelector(activity)

        /** The files chosen in the gallery, from the result Intent it returned. */
        fun obtainMultipleResult(data: Intent?): MutableList<LocalMedia> =
            data?.getStringArrayListExtra(EXTRA_RESULT)?.mapTo(mutableListOf()) { LocalMedia(it) } ?: mutableListOf()
    }
}
