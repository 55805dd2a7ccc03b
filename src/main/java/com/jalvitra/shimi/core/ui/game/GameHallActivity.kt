/*
 * An activity storing the latest RPVerifyResult posted to the default EventBus between its start
 * and stop.
 */
package com.jalvitra.shimi.core.ui.game

import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.bean.events.RPVerifyResult
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameHallActivity : AppCompatActivity() {
    var lastEvent: RPVerifyResult? = null

    init {
        subscribeWhileStarted()
    }

    /**
     * Delivered on the main thread whichever thread posts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRP(event: RPVerifyResult) {
        lastEvent = event
    }
}
