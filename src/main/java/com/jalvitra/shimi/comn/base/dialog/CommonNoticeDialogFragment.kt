/*
 * Stores the last RHVerifyResult or RPVerifyResult delivered on the main thread in lastEvent,
 * typed Any because both handlers write it; subscribeWhileStarted is called from init when the
 * dialog is constructed.
 */
package com.jalvitra.shimi.comn.base.dialog

import androidx.fragment.app.DialogFragment
import com.jalvitra.shimi.comn.bean.events.RHVerifyResult
import com.jalvitra.shimi.comn.bean.events.RPVerifyResult
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommonNoticeDialogFragment : DialogFragment() {
    var lastEvent: Any? = null

    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRH(event: RHVerifyResult) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRP(event: RPVerifyResult) {
        lastEvent = event
    }
}
