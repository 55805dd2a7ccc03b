/*
 * Keeps the latest WeiXinCodeEvent or AliAuthCodeEvent from EventBus in lastEvent; both handlers
 * run on the main thread.
 */
package com.jalvitra.shimi.core.ui.withdraw

import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.bean.events.AliAuthCodeEvent
import com.jalvitra.shimi.comn.bean.events.WeiXinCodeEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawActivity : AppCompatActivity() {
    /**
     * Typed Any because either event type may be stored; the later event replaces the earlier one.
     */
    var lastEvent: Any? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWeiXinCode(event: WeiXinCodeEvent) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAliCode(event: AliAuthCodeEvent) {
        lastEvent = event
    }
}
