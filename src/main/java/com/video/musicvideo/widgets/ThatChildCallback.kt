/*
 * Finish callback for the second text view; it ignores the notification.
 */
package com.video.musicvideo.widgets

class ThatChildCallback : SongTextView.SongTextCallback {
    override fun onFinished() {
    }
}
