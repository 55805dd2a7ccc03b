/*
 * Shows the guide's steps in a list whose position only the next button moves: step tracks the
 * shown index, each click scrolls to the following step, and a click on the last step closes the
 * screen.
 */
package com.jalvitra.shimi.core.ui.guide

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.core.R

/**
 * The female user's guide: its steps side by side, moved on only by the next button.
 */
class GuideFemaleActivity : BaseActivity() {
    /**
     * Index into STEPS of the step on screen; it starts at 0 and only the next button's click
     * changes it.
     */
    private var step = 0

    override fun getLayoutId() = R.layout.activity_guide_female

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val list = rootView.findViewById<RecyclerView>(R.id.rv_guide)
        list.layoutManager = NoHorizontalScrollLayoutManager(this)
        list.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_guide_female, STEPS.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_step, item)
            }
        }
        rootView.findViewById<View>(R.id.tv_next).click {
            // Increments before scrolling, so with three steps the clicks go from 0 to 1, then 1
            // to 2, and the third click, at index 2, finishes.
            if (step == STEPS.lastIndex) finish() else list.scrollToPosition(++step)
        }
    }

    companion object {
        private val STEPS = listOf("完善资料", "真人认证", "开始聊天")
    }
}
