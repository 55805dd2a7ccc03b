package com.jalvitra.shimi.comn.manager

import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel

/**
 * Holds the current call: its state, and the view model that the call's screens share.
 */
object CallManager {
    private val callRepository = CallRepository()
    private val phoneCallViewModel = PhoneCallViewModel(callRepository)

    fun getPhoneCallViewModel(): PhoneCallViewModel = phoneCallViewModel

    fun getCallRepository(): CallRepository = callRepository
}
