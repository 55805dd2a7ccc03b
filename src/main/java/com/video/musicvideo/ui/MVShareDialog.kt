/*
 * A share dialog anchored to the bottom of the screen. newInstance puts the video id in its
 * arguments; initViews observes the view model's share info and then requests it for that id, and
 * each delivered info fills the cover, title, text and link views.
 */
package com.video.musicvideo.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.utils.ImageLoader
import com.video.musicvideo.R

/**
 * Shares a work: shows its share info from the server (cover, title, text and link).
 */
class MVShareDialog : BaseVMDialogFragment<MVShareViewModel>() {
    companion object {
        /**
         * initViews reads the id back with requireArguments, so a dialog made without newInstance
         * fails there.
         */
        fun newInstance(videoId: Int): MVShareDialog = MVShareDialog().apply {
            arguments = Bundle().apply { putInt(IntentParamKey.VIDEO_ID.name, videoId) }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_mv_share

    override fun configDialog() {
        setGravityAndSize(Gravity.BOTTOM, 0, -2)
    }

    /**
     * Left empty, so NetState changes have no effect on this dialog.
     */
    override fun showLoadState(state: NetState) {}

    override fun initViews() {
        val view = requireView()
        viewModel.mMVShareInfo.observe(viewLifecycleOwner) { info ->
            ImageLoader.loadImage(view.findViewById<SimpleDraweeView>(R.id.sdv_share_cover), info.cover)
            view.findViewById<TextView>(R.id.tv_share_title).text = info.title
            view.findViewById<TextView>(R.id.tv_share_content).text = info.content
            view.findViewById<TextView>(R.id.tv_share_url).text = info.shareUrl
        }
        viewModel.queryShareInfo(requireArguments().getInt(IntentParamKey.VIDEO_ID.name))
    }
}
