/*
 * Finish callback for the first text view; it ignores the notification.
 */
package com.video.musicvideo.widgets

class ThisChildCallback : SongTextView.SongTextCallback {
    override fun onFinished() {
    }
}
