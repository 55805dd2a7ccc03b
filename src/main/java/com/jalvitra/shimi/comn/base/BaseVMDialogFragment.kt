package com.jalvitra.shimi.comn.base

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.helper.DisplayUtils
import java.lang.reflect.ParameterizedType

/**
 * A dialog with a view model of the type it names; the view model's net state is shown through
 * showLoadState. Views are found through findCachedView.
 */
abstract class BaseVMDialogFragment<VM : BaseViewModel> : BaseDialogFragment() {
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        ViewModelProvider(this)[(javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>]
    }

    abstract fun showLoadState(state: NetState)

    /**
     * The dialog's place in the order of the app's dialogs; a subclass gives its own.
     */
    open fun order(): Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.netState.observe(viewLifecycleOwner) { showLoadState(it) }
    }

    /**
     * Places the window at [gravity], [width] dp wide, wrapping its content's height.
     */
    fun setDialogParams(gravity: Int, width: Int) {
        val window = dialog?.window ?: return
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setGravity(gravity)
        window.setLayout(DisplayUtils.intDpToPx(width), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    open fun findCachedView(resId: Int): View? = view?.findViewById(resId)

    open fun clearViewCache() {}
}
