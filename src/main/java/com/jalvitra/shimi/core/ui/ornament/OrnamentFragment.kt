/*
 * One page of the ornament centre that shows its tab's desc as centred text; newInstance stores
 * the tab in the arguments, and tab reads it back.
 */
package com.jalvitra.shimi.core.ui.ornament

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterTabItem
import com.jalvitra.shimi.comn.constant.IntentParamKey

/**
 * The ornament centre's page for one tab.
 */
class OrnamentFragment : Fragment() {
    /**
     * Read from the arguments on every access; null when there are no arguments or the stored
     * value is not an OrnamentCenterTabItem.
     */
    val tab: OrnamentCenterTabItem?
        get() = arguments?.getSerializable(IntentParamKey.BEAN.name) as? OrnamentCenterTabItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            text = tab?.desc
        }

    companion object {
        fun newInstance(tab: OrnamentCenterTabItem) = OrnamentFragment().apply {
            // The arguments are restored when the fragment is recreated, so pages built here keep
            // their tab.
            arguments = Bundle().apply { putSerializable(IntentParamKey.BEAN.name, tab) }
        }
    }
}
