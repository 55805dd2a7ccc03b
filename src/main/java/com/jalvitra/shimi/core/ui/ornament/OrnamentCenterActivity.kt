/*
 * Fetches the dress-type tab list once in initViews and stores it in tabItems. Only after that
 * does it attach an OrnamentCenterPagerAdapter, built with this activity and the support fragment
 * manager, to the pager.
 */
package com.jalvitra.shimi.core.ui.ornament

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.api.ServiceLocator
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterTabItem
import com.jalvitra.shimi.comn.ext.unwrap
import com.jalvitra.shimi.comn.helper.AppInfoReader
import com.jalvitra.shimi.comn.net.services.UserApi
import com.jalvitra.shimi.core.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The ornament centre: one page per dress type that the server lists.
 */
@Route(path = "/core/activity/OrnamentCenterActivity")
class OrnamentCenterActivity : BaseActivity() {
    /**
     * Filled from the server once; it stays empty until the request completes, so anything that
     * reads it earlier sees no tabs.
     */
    private val tabItems = ArrayList<OrnamentCenterTabItem>()
    private val fragmentCache = SparseArray<Fragment>()

    fun getTabItems(): List<OrnamentCenterTabItem> = tabItems

    /** The pages made so far, by position. */
    fun getFragmentCache(): SparseArray<Fragment> = fragmentCache

    override fun getLayoutId() = R.layout.activity_ornament_center

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The coroutine is tied to the activity's lifecycle, so leaving the screen cancels the
        // request, and that cancellation is thrown as a CancellationException.
        lifecycleScope.launch {
            try {
                tabItems.addAll(ServiceLocator.get(UserApi::class.java).queryOrnamentCenterTabList().unwrap().list)
                // Set after addAll, so the adapter is created with the tabs already present.
                rootView.findViewById<ViewPager>(R.id.vp_ornament).adapter =
                    OrnamentCenterPagerAdapter(this@OrnamentCenterActivity, supportFragmentManager)
            } catch (e: Exception) {
                // Cancellation is dropped without an error report; any other failure goes to
                // handleError and leaves the pager without an adapter.
                if (e !is CancellationException) AppInfoReader.handleError(e)
            }
        }
    }
}
