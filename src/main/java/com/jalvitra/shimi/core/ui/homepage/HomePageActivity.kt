/*
 * Keeps the latest ImagePositionEvent or OpenGuardResult from EventBus in lastEvent, overwriting
 * whatever came before.
 */
package com.jalvitra.shimi.core.ui.homepage

import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.bean.beans.OpenGuardResult
import com.jalvitra.shimi.comn.bean.events.ImagePositionEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePageActivity : AppCompatActivity() {
    var lastEvent: Any? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveImagePosition(event: ImagePositionEvent) {
        lastEvent = event
    }

    /**
     * No threadMode is given, so EventBus uses its default POSTING mode and this runs on the
     * thread that posted the event, not necessarily the main thread.
     */
    @Subscribe
    fun receiveOpenGuard(event: OpenGuardResult) {
        lastEvent = event
    }
}
