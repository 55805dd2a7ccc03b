/*
 * Keeps the latest share-success or login event from EventBus in lastEvent; both subscribers run
 * on the main thread.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.fragment.app.Fragment
import com.jalvitra.shimi.comn.bean.events.LoginEvent
import com.jalvitra.shimi.comn.bean.events.ShareSuccessEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicTabFragment : Fragment() {
    var lastEvent: Any? = null

    init {
        // Called from the constructor, before the fragment is attached or created.
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareSuccess(event: ShareSuccessEvent) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLoginCode(event: LoginEvent) {
        lastEvent = event
    }
}
