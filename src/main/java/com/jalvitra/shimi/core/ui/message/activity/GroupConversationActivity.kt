/*
 * Tracks group-chat events from EventBus: level-ups, connection, family removal or quit, user info
 * refresh and red packets. Each is stored in lastEvent on the main thread, so the last one
 * delivered wins, whatever its type.
 */
package com.jalvitra.shimi.core.ui.message.activity

import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.bean.beans.RemoveFamilyEvent
import com.jalvitra.shimi.comn.bean.beans.UserUpLevelBean
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshUserInfo
import com.jalvitra.shimi.comn.bean.events.QuitFamilyEvent
import com.jalvitra.shimi.comn.bean.events.RedPacketBean
import com.jalvitra.shimi.comn.bean.events.RongConnectEvent
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupConversationActivity : AppCompatActivity() {
    /**
     * Typed Any because six unrelated event types write it, so a reader has to check its type with
     * is before use.
     */
    var lastEvent: Any? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(event: UserUpLevelBean) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitFamily(event: QuitFamilyEvent) {
        lastEvent = event
    }

    /**
     * Subscribes to RemoveFamilyEvent from the beans package, a different type from the
     * DisbandFamilyEvent that FamilyPagerActivity's disbandFamily takes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disbandFamily(event: RemoveFamilyEvent) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(event: ChatRoomRefreshUserInfo) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun redPacket(event: RedPacketBean) {
        lastEvent = event
    }
}
