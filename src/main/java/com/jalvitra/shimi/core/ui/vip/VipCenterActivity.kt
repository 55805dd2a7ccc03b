/*
 * Reads the TYPE intent extra in onCreate and keeps the latest PayResultEvent from EventBus in
 * lastEvent.
 */
package com.jalvitra.shimi.core.ui.vip

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ARouter path used to open this screen.
 */
@Route(path = "/core/activity/VipCenterActivity")
class VipCenterActivity : AppCompatActivity() {
    /** What opened the VIP centre: the TYPE extra (IntentParamKey.TYPE's name). */
    var type: String? = null

    var lastEvent: PayResultEvent? = null

    init {
        subscribeWhileStarted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read with the literal key "TYPE"; the result is null when the extra is missing, so
        // callers must put a String under that key.
        type = intent.getStringExtra("TYPE")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {
        lastEvent = event
    }
}
