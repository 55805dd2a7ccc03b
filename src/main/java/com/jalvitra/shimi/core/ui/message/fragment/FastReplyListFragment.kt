/*
 * Shows a list of quick replies in one of two modes, picked by a boolean argument: a "hot" list or
 * the user's own editable list. When loading, it asks the activity-scoped view model for the data
 * that matches the mode. Observers set up in initViews push results into the adapter. In own-list
 * mode they also insert added replies at the top, remove deleted ones and fill a rotating tips
 * view. Tapping a usable item hands it to the view model and raises a flag to show a reply dialog.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.DisplayUtils
import com.jalvitra.shimi.comn.helper.EmptyViewHelper
import com.jalvitra.shimi.comn.utils.ColorUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.FastReplyListAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.FastReplyListViewModel
import kotlinx.android.synthetic.main.fragment_fast_reply_list.*
import org.jetbrains.anko.textColor
import java.util.Collections

class FastReplyListFragment : BaseLazyFragment() {

    /**
     * Mode flag read from the arguments; it decides which observers are registered, which load
     * call runs and whether the delete listener is attached.
     */
    private var hot: Boolean = false

    val mAdapter = FastReplyListAdapter()

    /**
     * Scoped to the activity, so every fragment in the same activity that uses activityViewModels
     * shares this instance and its LiveData.
     */
    private val mFastReplyListViewModel: FastReplyListViewModel by activityViewModels()

    companion object {
        fun newInstance(hot: Boolean): FastReplyListFragment {
            val fragment = FastReplyListFragment()
            val bundle = Bundle()
            bundle.putBoolean("Hot", hot)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Falls back to false when there are no arguments, so an instance built without
        // newInstance acts as the own list.
        hot = arguments?.getBoolean("Hot", false) ?: false

        initViewModel()
        mAdapter.setHot(hot)
        initRecyclerView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fast_reply_list
    }

    override fun lazyLoadData() {
        if (hot) {
            mFastReplyListViewModel.loadHotData()
        } else {
            mFastReplyListViewModel.loadData()
        }
    }

    private fun initRecyclerView() {
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(requireContext())

        mAdapter.setEmptyView(
            EmptyViewHelper.getEmptyView(
                requireContext(),
                "暂无招呼语\n快点击下方按钮添加吧",
                buttonText = "添加招呼语"
            ) {
                // Compares the adapter's current count with the view model's limit; for example,
                // with a limit of 10 and 10 items it shows the toast instead of opening the add
                // dialog.
                if (mAdapter.data.size >= mFastReplyListViewModel.getMaxCount()) {
                    ToastUtils.show("最多只可添加${mFastReplyListViewModel.getMaxCount()}条招呼语")
                } else {
                    AddReplyFragment().show(childFragmentManager, "AddReplyFragment")
                }
            })

        // Only the own list gets the close-icon delete handler.
        if (!hot) {
            mAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.iv_close) {
                    val item = mAdapter.getItemOrNull(position)
                    item?.let {
                        mFastReplyListViewModel.deleteReply(it)
                    }
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            // A null remainTimes lets the item be chosen. A value of 0 or below, such as 0 or -1,
            // blocks it with a toast.
            if (item.remainTimes != null && item.remainTimes!! <= 0) {
                ToastUtils.show("该招呼语使用次数已用完")
            } else {
                // The selected reply is set before the show flag, so anything reacting to the flag
                // can already read the selection.
                mFastReplyListViewModel.getSelectedReply().value = item
                mFastReplyListViewModel.getShowReplyDialog().value = true
            }

        }
    }

    private fun initViewModel() {
        if (hot) {
            mFastReplyListViewModel.getHotList().observe(this) {
                if (it != null) {
                    mAdapter.setNewInstance(it)
                }
            }
        } else {
            mFastReplyListViewModel.getFastReplyBean().observe(this) {
                if (it != null) {
                    mAdapter.setNewInstance(it.list)
                    // An empty tip list reaches initVF too, which hides the tips of an earlier bean.
                    initVF(it.tipList)
                }
            }

            mFastReplyListViewModel.getAddedReply().observe(this) {
                if (it != null) {
                    mAdapter.addData(0, it)
                    // Clearing the value stops the same reply from being inserted again when
                    // LiveData redelivers its latest value to a new observer; the null check skips
                    // the cleared value.
                    mFastReplyListViewModel.getAddedReply().value = null
                }
            }

            mFastReplyListViewModel.getRemovedReply().observe(this) {
                if (it != null) {
                    mAdapter.remove(it)
                }
            }
        }
    }

    // Fills the tips flipper with the shuffled tips and rotates them when there is more than one
    private fun initVF(strList: MutableList<String>) {
        if (strList.isEmpty()) {
            fl_tips.gone()
            return
        }
        fl_tips.visible()
        val color = ColorUtils.getColor("#FF724204", R.color.black_999)
        vf_tips.removeAllViews()

        // Shuffles the list that was passed in, which is the bean's own tipList, so its order
        // changes in place.
        Collections.shuffle(strList)
        strList.forEach {
            val textView = TextView(requireContext())
            textView.textSize = 16f
            textView.textColor = color
            textView.text = it
            textView.gravity = Gravity.CENTER_VERTICAL
            // A width of -1 is MATCH_PARENT, and each tip is 22dp tall.
            vf_tips.addView(textView, -1, DisplayUtils.intDpToPx(22))
        }
        // A single tip stays in place instead of flipping.
        if (strList.size > 1) {
            vf_tips.startFlipping()
        }
    }
}
