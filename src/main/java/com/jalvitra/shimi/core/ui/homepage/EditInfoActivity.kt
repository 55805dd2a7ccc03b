/*
 * Collects profile-editing events from EventBus. Each subscriber runs on the main thread and
 * stores the event it got in lastEvent, so lastEvent holds whichever of the five event types
 * arrived most recently.
 */
package com.jalvitra.shimi.core.ui.homepage

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.bean.beans.ProfessionInfo
import com.jalvitra.shimi.comn.bean.beans.SchoolInfo
import com.jalvitra.shimi.comn.bean.beans.UserProcessBean
import com.jalvitra.shimi.comn.bean.beans.WxInfoBean
import com.jalvitra.shimi.comn.bean.forms.UpdateUserInfoForm
import com.jalvitra.shimi.comn.message_dispatch.subscribeWhileStarted
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ARouter path that opens this screen; callers navigate by this exact string.
 */
@Route(path = "/core/activity/EditInfoActivity")
class EditInfoActivity : AppCompatActivity() {
    /**
     * Null until the first event arrives; each later event of any subscribed type replaces it.
     */
    var lastEvent: Any? = null

    /**
     * Runs in the constructor, before onCreate or any other lifecycle callback.
     */
    init {
        subscribeWhileStarted()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoUpdate(event: UpdateUserInfoForm) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userProcessChange(event: UserProcessBean) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun schoolChange(event: SchoolInfo) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun professChange(event: ProfessionInfo) {
        lastEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateWxSuccess(event: WxInfoBean) {
        lastEvent = event
    }
}
