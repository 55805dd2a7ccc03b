/*
 * Holds the duration, start and end values and delay of one animation as mutable fields, with a
 * readable toString.
 */
package com.video.musicvideo.widgets

/**
 * 单个动画的时长、起止值与延迟
 */
class WordAniValue(
    var duration: Long,
    var startValue: Float,
    var endValue: Float,
    var delay: Long
) {
    override fun toString(): String {
        return "WordAniValue(duration=$duration, startValue=$startValue, endValue=$endValue, delay=$delay)"
    }
}
