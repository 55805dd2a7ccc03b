package com.video.musicvideo.ui

import android.view.TextureView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.jalvitra.shimi.comn.ext.SubtitleUtils
import com.jalvitra.shimi.comn.ext.ViewUtils
import com.noober.background.view.BLTextView
import com.video.musicvideo.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 模式属性观察者：根据 mode 变化更新 UI 状态
 */
class ModeObserver(
    initialValue: Int,
    private val activity: RecordMusicVideoActivity
) : ObservableProperty<Int>(initialValue) {
    
    /**
     * Kotlin calls afterChange on every assignment, even when the value is unchanged, so setting
     * the same mode re-applies the UI and logs the event again. Values other than 0, 1 and 2 leave
     * the UI untouched.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        when (newValue) {
            // 循环练习
            0 -> {
                activity.findViewById<TextView>(R.id.tv_pager_title).text = "循环练习-"
                activity.findViewById<AppCompatSeekBar>(R.id.mProgressBar).isEnabled = false
                val record = activity.findViewById<ImageView>(R.id.record)
                // The record button is shown only in mode 0. Modes 1 and 2 hide it.
                ViewUtils.show(record)
                activity.findViewById<ImageView>(R.id.record).isEnabled = true
                ViewUtils.hide(activity.findViewById<TextureView>(R.id.texture_player))
                ViewUtils.hide(activity.findViewById<BLTextView>(R.id.create_video))
                activity.getVideoTexture()?.let { ViewUtils.show(it) }
                ViewUtils.hide(activity.findViewById<TextView>(R.id.tv_restart_record))
                // This checks the view model's currentMode, not newValue, so the button appears
                // only when both are 0.
                if (activity.getViewModel().currentMode() == 0) {
                    ViewUtils.show(activity.findViewById<TextView>(R.id.tv_create_intelligent))
                }
                // The switch button is shown only when both male and female templates exist.
                // Otherwise its visibility is left as it was.
                if (activity.getViewModel().tplInfo.value?.femaleTplInfo != null &&
                    activity.getViewModel().tplInfo.value?.maleTplInfo != null
                ) {
                    ViewUtils.show(activity.findViewById<TextView>(R.id.tv_switch_audio))
                }
                // The logged value is the view model's mode, which may differ from newValue.
                SubtitleUtils.logEvent("PracticeMode", activity.getViewModel().currentMode().toString())
            }
            // 正在拍摄
            1 -> {
                activity.findViewById<TextView>(R.id.tv_pager_title).text = "正在拍摄-"
                activity.findViewById<AppCompatSeekBar>(R.id.mProgressBar).isEnabled = false
                val record = activity.findViewById<ImageView>(R.id.record)
                ViewUtils.hide(record)
                ViewUtils.hide(activity.findViewById<TextureView>(R.id.texture_player))
                ViewUtils.hide(activity.findViewById<BLTextView>(R.id.create_video))
                activity.getVideoTexture()?.let { ViewUtils.show(it) }
                ViewUtils.show(activity.findViewById<TextView>(R.id.tv_restart_record))
                ViewUtils.hide(activity.findViewById<TextView>(R.id.tv_create_intelligent))
                ViewUtils.hide(activity.findViewById<TextView>(R.id.tv_switch_audio))
                SubtitleUtils.logEvent("ShootingMode", activity.getViewModel().currentMode().toString())
            }
            // 预览作品
            2 -> {
                activity.findViewById<TextView>(R.id.tv_pager_title).text = "预览作品-"
                // The seek bar is enabled only in preview. Practice and shooting keep it disabled.
                activity.findViewById<AppCompatSeekBar>(R.id.mProgressBar).isEnabled = true
                val record = activity.findViewById<ImageView>(R.id.record)
                ViewUtils.hide(record)
                // Preview swaps the camera texture for texture_player.
                activity.getVideoTexture()?.let { ViewUtils.hide(it) }
                ViewUtils.show(activity.findViewById<TextureView>(R.id.texture_player))
                ViewUtils.show(activity.findViewById<BLTextView>(R.id.create_video))
                ViewUtils.show(activity.findViewById<TextView>(R.id.tv_restart_record))
                ViewUtils.hide(activity.findViewById<TextView>(R.id.tv_create_intelligent))
                ViewUtils.hide(activity.findViewById<TextView>(R.id.tv_switch_audio))
                SubtitleUtils.logEvent("PreviewMode", activity.getViewModel().currentMode().toString())
            }
            else -> {}
        }
    }
}
