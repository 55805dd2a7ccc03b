/*
 * Keeps the latest AnimatorEvent posted on the default EventBus, registering on construction;
 * release() must be called to unregister it.
 */
package com.jalvitra.shimi.comn.message_dispatch

import com.jalvitra.shimi.comn.bean.events.AnimatorEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AnimatorMessageDispatcher {
    var lastEvent: AnimatorEvent? = null

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun startNewAnimator(event: AnimatorEvent) {
        lastEvent = event
    }

    fun release() {
        EventBus.getDefault().unregister(this)
    }
}
