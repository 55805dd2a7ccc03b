/*
 * Returns the activity's ViewModelStore on each invocation, for use as a () -> ViewModelStore
 * producer.
 */
package com.video.musicvideo.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * ViewModelStore 提供者
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
