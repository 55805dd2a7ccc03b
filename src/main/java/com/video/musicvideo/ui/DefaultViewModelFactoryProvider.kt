/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, for use
 * wherever a () -> Factory producer is expected.
 */
package com.video.musicvideo.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 默认 ViewModelFactory 提供者
 */
class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
