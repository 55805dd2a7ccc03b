/*
 * Records the latest family quit or disband event from EventBus in lastEvent; both handlers run on
 * the main thread and simply overwrite it.
 */
package com.jalvitra.shimi.core.ui.message.activity

import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.bean.events.DisbandFamilyEvent
import com.jalvitra.shimi.comn.bean.events.QuitFamilyEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyPagerActivity : AppCompatActivity() {
    /**
     * Null until the first event arrives; it is typed Any because two event types share it.
     */
    var lastEvent: Any? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitFamily(event: QuitFamilyEvent) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disbandFamily(event: DisbandFamilyEvent) {
        lastEvent = event
    }
}
