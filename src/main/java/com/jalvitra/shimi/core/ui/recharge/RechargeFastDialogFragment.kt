/*
 * Keeps the latest PayResultEvent from EventBus in lastEvent, delivered on the main thread.
 */
package com.jalvitra.shimi.core.ui.recharge

import androidx.fragment.app.DialogFragment
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeFastDialogFragment : DialogFragment() {
    /**
     * Null until a payment result arrives; each newer one replaces it.
     */
    var lastEvent: PayResultEvent? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {
        lastEvent = event
    }
}
