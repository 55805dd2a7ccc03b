package com.jalvitra.shimi.comn.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The state of the current call ("CALL_CALLING", "CALL_WAIT_ACCEPT", "CALL_ACCEPT", "CALL_CLOSE"),
 * for every screen that must react to it.
 */
class CallRepository {
    private val state = MutableLiveData<String?>()

    val callState: LiveData<String?> get() = state

    /** On the main thread. */
    fun setCallState(callState: String?) {
        state.value = callState
    }
}
