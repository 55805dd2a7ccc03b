package com.jalvitra.shimi.comn.message_dispatch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

/**
 * Keeps a screen on the default EventBus while it is started: registered when it starts,
 * unregistered when it stops.
 */
fun LifecycleOwner.subscribeWhileStarted() {
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> EventBus.getDefault().register(this)
            Lifecycle.Event.ON_STOP -> EventBus.getDefault().unregister(this)
            else -> Unit
        }
    })
}
