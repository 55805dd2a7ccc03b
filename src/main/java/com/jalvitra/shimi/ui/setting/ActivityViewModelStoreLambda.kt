package com.jalvitra.shimi.ui.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplies the activity's ViewModelStore to the viewModels() lazy delegate.
class ActivityViewModelStoreLambda(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // Read on call, not construction; ComponentActivity throws if asked before the activity is
        // attached to the Application.
        return activity.viewModelStore
    }
}
