package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalvitra.shimi.comn.bean.beans.ChatUser
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.bean.beans.RemoteVideoInfo
import com.jalvitra.shimi.comn.manager.CallRepository

/**
 * The current call as the call's screens and its floating window see it. Set on the main thread.
 */
class PhoneCallViewModel(private val callRepository: CallRepository) : ViewModel() {
    private var callRole: String? = null
    private val chatUser = MutableLiveData<ChatUser?>()
    private val netCallInfo = MutableLiveData<NetCallBean?>()
    private val remoteVideoInfo = MutableLiveData<RemoteVideoInfo?>()
    private var floatingListener: (() -> Unit)? = null

    /** "Voice" or "Video". */
    fun getCallType(): String? = netCallInfo.value?.callType

    /** "CALLING" when we call, "CALLED" when we are called. */
    fun getCallRole(): String? = callRole

    fun getChatUser(): LiveData<ChatUser?> = chatUser

    fun getCallState(): LiveData<String?> = callRepository.callState

    fun getNetCallInfo(): LiveData<NetCallBean?> = netCallInfo

    fun getRemoteVideoInfo(): LiveData<RemoteVideoInfo?> = remoteVideoInfo

    /** Held for the call's screen, which lives outside this code. */
    fun setFloatingListener(listener: (() -> Unit)?) {
        floatingListener = listener
    }

    /**
     * A new call: [info] as the server gave it, our [role] in it, and the other party [user].
     */
    fun startCall(info: NetCallBean, role: String, user: ChatUser?) {
        callRole = role
        chatUser.value = user
        remoteVideoInfo.value = null
        netCallInfo.value = info
    }

    /** The other party's video has arrived. */
    fun setRemoteVideoInfo(info: RemoteVideoInfo?) {
        remoteVideoInfo.value = info
    }
}
