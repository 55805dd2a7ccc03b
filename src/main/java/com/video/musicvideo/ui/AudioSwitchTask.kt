/*
 * Toggles the template audio between the male and female variants held in the view model,
 * disabling the switch button before it asks the view model to switch.
 */
package com.video.musicvideo.ui

import android.widget.TextView
import com.video.musicvideo.R

/**
 * 音频切换任务：根据类型切换男声/女声
 */
class AudioSwitchTask(private val activity: RecordMusicVideoActivity) {
    suspend fun run() {
        val sexTplInfo = activity.viewModel.sexTplInfo.value
        val tplInfo = activity.viewModel.tplInfo.value
        val maleTplInfo = tplInfo?.maleTplInfo
        val femaleTplInfo = tplInfo?.femaleTplInfo

        // On the male variant, switch to female and return early so the second check cannot switch
        // straight back to male.
        if (sexTplInfo == maleTplInfo) {
            femaleTplInfo?.let {
                activity.findViewById<TextView>(R.id.tv_switch_audio).isEnabled = false
                activity.viewModel.switchAudio(it)
                return
            }
        }

        if (sexTplInfo == femaleTplInfo && maleTplInfo != null) {
            activity.findViewById<TextView>(R.id.tv_switch_audio).isEnabled = false
            activity.viewModel.switchAudio(maleTplInfo)
        }
    }
}
