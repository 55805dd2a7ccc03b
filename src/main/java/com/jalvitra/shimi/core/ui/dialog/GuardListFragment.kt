/*
 * A fragment holding the last OpenGuardResult posted while it was started.
 */
package com.jalvitra.shimi.core.ui.dialog

import androidx.fragment.app.Fragment
import com.jalvitra.shimi.comn.bean.beans.OpenGuardResult
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe

class GuardListFragment : Fragment() {
    var lastEvent: OpenGuardResult? = null

    init {
        subscribeWhileStarted()
    }

    /**
     * No thread mode is given, so the event arrives on the thread that posted it.
     */
    @Subscribe
    fun receiveOpenGuard(event: OpenGuardResult) {
        lastEvent = event
    }
}
