/*
 * Resumes the waiting coroutine when a screenshot command ends, on success or on error, so the
 * caller moves on whether or not the capture worked.
 */
package com.video.musicvideo.ui

import com.coder.ffmpeg.call.CommonCallBack
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ScreenshotCallBack(
    private val continuation: Continuation<Unit>, private val activity: RecordMusicVideoActivity
) : CommonCallBack() {

    override fun onComplete() {
        continuation.resume(Unit)
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        continuation.resume(Unit)
    }
}
