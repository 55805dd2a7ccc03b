/*
 * Keeps the most recent UserUpLevelBean from EventBus in lastEvent, delivered on the main thread.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import androidx.fragment.app.Fragment
import com.jalvitra.shimi.comn.bean.beans.UserUpLevelBean
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SendGiftFragment : Fragment() {
    /**
     * Null until a level-up event arrives; each later one replaces it.
     */
    var lastEvent: UserUpLevelBean? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(event: UserUpLevelBean) {
        lastEvent = event
    }
}
