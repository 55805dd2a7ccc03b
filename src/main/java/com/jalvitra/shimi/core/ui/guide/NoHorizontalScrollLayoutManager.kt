/*
 * Lays out items in a single, non-reversed row for the female guide activity's RecyclerView.
 */
package com.jalvitra.shimi.core.ui.guide

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 重写布局管理器使其不能横向滚动
 */
class NoHorizontalScrollLayoutManager(activity: GuideFemaleActivity) :
    LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
    /**
     * Returning false makes RecyclerView ignore horizontal drags and flings.
     */
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
