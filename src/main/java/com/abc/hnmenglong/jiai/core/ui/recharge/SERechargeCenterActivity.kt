/*
 * Holds the last PayResultEvent delivered on the main thread in lastEvent, null until one arrives;
 * subscribeWhileStarted is called from init at construction.
 */
package com.abc.hnmenglong.jiai.core.ui.recharge

import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SERechargeCenterActivity : AppCompatActivity() {
    var lastEvent: PayResultEvent? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {
        lastEvent = event
    }
}
