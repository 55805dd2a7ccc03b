/*
 * Keeps the most recent PayResultEvent, delivered on the main thread, in lastEvent;
 * subscribeWhileStarted is invoked from init, at construction time.
 */
package com.jalvitra.shimi.comn.base.dialog

import androidx.fragment.app.Fragment
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class H5Fragment : Fragment() {
    var lastEvent: PayResultEvent? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {
        lastEvent = event
    }
}
