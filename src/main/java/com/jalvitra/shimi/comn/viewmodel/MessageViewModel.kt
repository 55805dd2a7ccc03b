/*
 * Keeps the latest RongConnectEvent and stays subscribed to the default EventBus for the
 * ViewModel's whole life.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.ViewModel
import com.jalvitra.shimi.comn.bean.events.RongConnectEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageViewModel : ViewModel() {
    var lastEvent: RongConnectEvent? = null

    /**
     * It registers here and unregisters in onCleared, so the bus drops its reference when the
     * ViewModel ends.
     */
    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        lastEvent = event
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }
}
