/*
 * Delegated Int property that copies each assigned mode into the view model and then reconfigures
 * the recording screen for it. Mode 0 is loop practice, 1 is shooting and 2 is previewing the
 * result. Each branch sets the title, enables or disables the seek bar, shows or hides the record
 * button, preview surfaces and action buttons, and then logs an event with the view model's
 * current mode. Any other value only reaches the view model. afterChange runs after the new value
 * is stored.
 */
package com.video.musicvideo.ui

import android.view.TextureView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.jalvitra.shimi.comn.ext.SubtitleUtils
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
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
    
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Runs on every assignment, even an unchanged value, because ObservableProperty's default
        // beforeChange accepts every value.
        activity.viewModel.mode.value = newValue
        when (newValue) {
            // 循环练习
            0 -> {
                activity.findViewById<TextView>(R.id.tv_pager_title).text = "循环练习-"
                // Seeking is enabled only in preview mode 2.
                activity.findViewById<AppCompatSeekBar>(R.id.mProgressBar).isEnabled = false
                activity.findViewById<ImageView>(R.id.record).visible()
                activity.findViewById<ImageView>(R.id.record).isEnabled = true
                // Practice shows videoTexture and hides the playback TextureView; preview does the
                // reverse.
                activity.findViewById<TextureView>(R.id.texture_player).gone()
                activity.findViewById<BLTextView>(R.id.create_video).gone()
                activity.videoTexture?.visible()
                activity.findViewById<TextView>(R.id.tv_restart_record).gone()
                // Shown only when the view model also reports mode 0; otherwise its visibility is
                // left as it was.
                if (activity.viewModel.currentMode() == 0) {
                    activity.findViewById<TextView>(R.id.tv_create_intelligent).visible()
                }
                // The audio switch appears only when both male and female variants exist, which is
                // what AudioSwitchTask needs in order to toggle.
                if (activity.viewModel.tplInfo.value?.femaleTplInfo != null &&
                    activity.viewModel.tplInfo.value?.maleTplInfo != null
                ) {
                    activity.findViewById<TextView>(R.id.tv_switch_audio).visible()
                }
                SubtitleUtils.logEvent("PracticeMode", activity.viewModel.currentMode().toString())
            }
            // 正在拍摄
            1 -> {
                activity.findViewById<TextView>(R.id.tv_pager_title).text = "正在拍摄-"
                activity.findViewById<AppCompatSeekBar>(R.id.mProgressBar).isEnabled = false
                // The record button is hidden outside practice, so recording can only be started
                // from mode 0.
                activity.findViewById<ImageView>(R.id.record).gone()
                activity.findViewById<TextureView>(R.id.texture_player).gone()
                activity.findViewById<BLTextView>(R.id.create_video).gone()
                activity.videoTexture?.visible()
                activity.findViewById<TextView>(R.id.tv_restart_record).visible()
                // Shooting and preview both hide the practice-only buttons.
                activity.findViewById<TextView>(R.id.tv_create_intelligent).gone()
                activity.findViewById<TextView>(R.id.tv_switch_audio).gone()
                SubtitleUtils.logEvent("ShootingMode", activity.viewModel.currentMode().toString())
            }
            // 预览作品
            2 -> {
                activity.findViewById<TextView>(R.id.tv_pager_title).text = "预览作品-"
                activity.findViewById<AppCompatSeekBar>(R.id.mProgressBar).isEnabled = true
                activity.findViewById<ImageView>(R.id.record).gone()
                activity.videoTexture?.gone()
                activity.findViewById<TextureView>(R.id.texture_player).visible()
                activity.findViewById<BLTextView>(R.id.create_video).visible()
                activity.findViewById<TextView>(R.id.tv_restart_record).visible()
                activity.findViewById<TextView>(R.id.tv_create_intelligent).gone()
                activity.findViewById<TextView>(R.id.tv_switch_audio).gone()
                SubtitleUtils.logEvent("PreviewMode", activity.viewModel.currentMode().toString())
            }
            else -> {}
        }
    }
}
