package com.jalvitra.shimi.comn.base

import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.video.musicvideo.ui.DefaultViewModelFactoryProvider
import com.video.musicvideo.ui.ViewModelStoreProvider
import java.lang.reflect.ParameterizedType

/**
 * A screen with a view model of the type it names; the view model's net state is shown through
 * showLoadState.
 */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by ViewModelLazy(
        ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>).kotlin,
        ViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider(this)
    )

    abstract fun showLoadState(state: NetState)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.netState.observe(this) { showLoadState(it) }
    }
}
