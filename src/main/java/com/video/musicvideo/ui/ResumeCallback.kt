/*
 * Bridges an FFmpeg callback to a suspended coroutine, resuming it with Unit on both completion
 * and error, so the caller cannot tell them apart.
 */
package com.video.musicvideo.ui

import com.coder.ffmpeg.call.CommonCallBack
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 简单的协程恢复回调
 */
class ResumeCallback(private val continuation: Continuation<Unit>) :
    CommonCallBack() {
    override fun onComplete() {
        continuation.resume(Unit)
    }

    override fun onError(code: Int, message: String?) {
        continuation.resume(Unit)
    }
}
