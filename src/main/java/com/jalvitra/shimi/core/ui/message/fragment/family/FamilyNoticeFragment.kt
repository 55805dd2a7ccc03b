/*
 * Keeps the most recent AnnouncementBean from EventBus in lastEvent, delivered on the main thread.
 */
package com.jalvitra.shimi.core.ui.message.fragment.family

import androidx.fragment.app.Fragment
import com.jalvitra.shimi.comn.bean.events.AnnouncementBean
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyNoticeFragment : Fragment() {
    /**
     * Null until the first announcement arrives; a newer one replaces the older.
     */
    var lastEvent: AnnouncementBean? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun announcementChange(event: AnnouncementBean) {
        lastEvent = event
    }
}
