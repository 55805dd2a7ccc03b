/*
 * Receives four event types on the main thread (chat-room refresh, login, pay result and
 * RefreshAupStrikeUpEvent) and stores whichever arrived last in lastEvent. The
 * subscribeWhileStarted call sits in init, so it runs when the fragment is constructed, before any
 * lifecycle method.
 */
package com.abc.hnmenglong.jiai.core.ui.message

import androidx.fragment.app.Fragment
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshEvent
import com.jalvitra.shimi.comn.bean.events.LoginEvent
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.events.RefreshAupStrikeUpEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GAMessageFragment : Fragment() {
    /**
     * Callers must check its type, since all four handlers write here.
     */
    var lastEvent: Any? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshChatRoom(event: ChatRoomRefreshEvent) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(event: LoginEvent) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAupStrikeUpEvent(event: RefreshAupStrikeUpEvent) {
        lastEvent = event
    }
}
