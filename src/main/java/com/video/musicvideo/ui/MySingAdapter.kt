/*
 * Binds each work's cover, through ImageLoader, and its title; tv_down taps go to the adapter's
 * child click listener, and LoadMoreModule adds load-more paging.
 */
package com.video.musicvideo.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.HomeSingBean
import com.jalvitra.shimi.comn.utils.ImageLoader
import com.video.musicvideo.R

/**
 * The user's works: cover, title and a download button (tv_down) each.
 */
class MySingAdapter : BaseQuickAdapter<HomeSingBean, BaseViewHolder>(R.layout.item_my_sing), LoadMoreModule {
    init {
        // Registered once in init, so every row the adapter binds forwards tv_down taps to the
        // child click listener.
        addChildClickViewIds(R.id.tv_down)
    }

    override fun convert(holder: BaseViewHolder, item: HomeSingBean) {
        ImageLoader.loadImage(holder.getView<SimpleDraweeView>(R.id.sdv_cover), item.videoCover)
        holder.setText(R.id.tv_title, item.title)
    }
}
