/*
 * Keeps the latest ImagePositionEvent the bus delivers: subscribeWhileStarted runs at
 * construction, and the main-thread handler stores each event in lastEvent.
 */
package com.abc.hnmenglong.jiai.core.ui.homepage

import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.bean.events.ImagePositionEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GAHomePageActivity : AppCompatActivity() {
    /**
     * Null until the first event arrives.
     */
    var lastEvent: ImagePositionEvent? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveImagePosition(event: ImagePositionEvent) {
        lastEvent = event
    }
}
