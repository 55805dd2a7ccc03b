/*
 * Reads the filters that PictureSelectionModel put in the intent and queries MediaStore in
 * media(). A tap returns that one path as a single-item list under PictureSelector.EXTRA_RESULT,
 * then finishes.
 */
package com.luck.picture.lib

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.luck.picture.lib.config.PictureMimeType
import java.io.File

/**
 * Stand-in for PictureSelector v2's gallery screen (not served): lists this device's videos or
 * images from MediaStore (newest first, videos within the asked length) by file name, and
 * returns the tapped one to the caller.
 */
class PictureSelectorActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getIntExtra(EXTRA_THEME, 0).let { if (it != 0) setTheme(it) }
        super.onCreate(savedInstanceState)
        val video = intent.getIntExtra(EXTRA_MIME_TYPE, 0) == PictureMimeType.ofVideo()
        title = if (video) "选择视频" else "选择图片"
        val paths = media(video)
        val list = ListView(this)
        // Rows show only file names, with no thumbnails, unlike the library's gallery grid.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, paths.map { File(it).name })
        val empty = TextView(this).apply {
            text = if (video) "没有视频" else "没有图片"
            gravity = Gravity.CENTER
        }
        setContentView(FrameLayout(this).apply {
            addView(list)
            addView(empty)
        })
        list.emptyView = empty
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT, arrayListOf(paths[position])))
            finish()
        }
    }

    private fun media(video: Boolean): List<String> {
        val uri = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val extra = if (video) MediaStore.Video.VideoColumns.DURATION else MediaStore.MediaColumns.MIME_TYPE
        val minMs = intent.getIntExtra(EXTRA_VIDEO_MIN, 0) * 1000L
        val maxMs = intent.getIntExtra(EXTRA_VIDEO_MAX, 0) * 1000L
        val gif = intent.getBooleanExtra(EXTRA_GIF, true)
        val paths = ArrayList<String>()
        contentResolver.query(
            uri, arrayOf(MediaStore.MediaColumns.DATA, extra), null, null, "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(0) ?: continue
                val fits = if (video) {
                    val ms = cursor.getLong(1)
                    (minMs <= 0 || ms >= minMs) && (maxMs <= 0 || ms <= maxMs)
                } else {
                    gif || cursor.getString(1) != "image/gif"
                }
                if (fits) paths.add(path)
            }
        }
        return paths
    }

    companion object {
        internal const val EXTRA_MIME_TYPE = "mime_type"
        internal const val EXTRA_THEME = "theme"
        internal const val EXTRA_VIDEO_MIN = "video_min_second"
        internal const val EXTRA_VIDEO_MAX = "video_max_second"
        internal const val EXTRA_GIF = "gif"
    }
}
