/*
 * Registers itself with the default EventBus in init and unregisters in onCleared, keeping the
 * latest PayResultEvent in lastEvent in between.
 */
package com.jalvitra.shimi.core.ui.recharge

import androidx.lifecycle.ViewModel
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeCenterViewModel : ViewModel() {
    var lastEvent: PayResultEvent? = null

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {
        lastEvent = event
    }

    override fun onCleared() {
        // Without this, the bus would keep a reference to the cleared view model and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }
}
