/*
 * Feeds the ornament center's tabs to a fragment pager: the page count and titles come from the
 * activity's tab items, and each page's fragment is taken from the activity's cache or built and
 * cached on first request. Only the current page is resumed.
 */
package com.jalvitra.shimi.core.ui.ornament

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterTabItem

class OrnamentCenterPagerAdapter(private val activity: OrnamentCenterActivity, fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private fun createFragment(position: Int): Fragment {
        val fragment = OrnamentFragment.newInstance(
                activity.getTabItems()[position])
        // Caching by position lets getItem return this same instance later.
        activity.getFragmentCache().put(position, fragment)
        return fragment
    }

    override fun getCount(): Int {
        return activity.getTabItems().size
    }

    override fun getItem(position: Int): Fragment {
        return activity.getFragmentCache().get(position) ?: createFragment(position)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return activity.getTabItems()[position].desc
    }

}
