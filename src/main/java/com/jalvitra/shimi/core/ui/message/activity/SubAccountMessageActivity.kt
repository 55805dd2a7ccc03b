/*
 * Keeps the latest LoginEvent from EventBus in lastEvent.
 */
package com.jalvitra.shimi.core.ui.message.activity

import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.bean.events.LoginEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubAccountMessageActivity : AppCompatActivity() {
    var lastEvent: LoginEvent? = null

    init {
        subscribeWhileStarted()
    }

    /**
     * Sticky: when this object registers, EventBus hands it the last LoginEvent posted as sticky,
     * if there is one, so a login posted earlier is still received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loginEvent(event: LoginEvent) {
        lastEvent = event
    }
}
