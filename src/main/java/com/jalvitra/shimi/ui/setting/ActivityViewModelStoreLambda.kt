package com.jalvitra.shimi.ui.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Supplies the activity's ViewModelStore to the viewModels() lazy delegate.
class ActivityViewModelStoreLambda(private val activity: ComponentActivity) : Lambda<ViewModelStore>(0),
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // Read on call, not construction; ComponentActivity throws if asked before the activity is
        // attached to the Application.
        return activity.viewModelStore
    }
}
