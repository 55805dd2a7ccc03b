package com.jalvitra.shimi.comn.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.jalvitra.shimi.comn.helper.DisplayUtils

/**
 * The dialogs' base: inflates getLayoutId(), calls initViews() once the view exists and
 * configDialog() once the dialog's window exists.
 */
abstract class BaseDialogFragment : DialogFragment() {
    abstract fun getLayoutId(): Int

    abstract fun configDialog()

    abstract fun initViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        configDialog()
    }

    /**
     * Places the window at [gravity], [margin] dp from the screen's sides (0: full width), with
     * [height] px or a LayoutParams size (-2: wrap the content).
     */
    fun setGravityAndSize(gravity: Int, margin: Int, height: Int) {
        val window = dialog?.window ?: return
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setGravity(gravity)
        val width = resources.displayMetrics.widthPixels - 2 * DisplayUtils.intDpToPx(margin)
        window.setLayout(if (margin == 0) WindowManager.LayoutParams.MATCH_PARENT else width, height)
    }

    fun isShowing(): Boolean = dialog?.isShowing == true
}
