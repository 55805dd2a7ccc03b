/*
 * Binds each template's content and shows or hides its close button by one adapter-wide hot flag;
 * taps on iv_close go to the adapter's child click listener.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.FastReplyInfo
import com.jalvitra.shimi.core.R

/**
 * The greeting templates; the user's own (not hot) ones have a delete button, iv_close.
 */
class FastReplyListAdapter : BaseQuickAdapter<FastReplyInfo, BaseViewHolder>(R.layout.item_fast_reply) {
    /**
     * When true, every row hides iv_close; setHot does not redraw rows already bound.
     */
    private var hot = false

    init {
        addChildClickViewIds(R.id.iv_close)
    }

    fun setHot(hot: Boolean) {
        this.hot = hot
    }

    override fun convert(holder: BaseViewHolder, item: FastReplyInfo) {
        holder.setText(R.id.tv_content, item.content)
        holder.setGone(R.id.iv_close, hot)
    }
}
