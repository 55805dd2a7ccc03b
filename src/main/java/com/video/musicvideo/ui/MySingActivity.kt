/*
 * Shows the user's own sing works in a two-column grid, with pull-to-refresh, paged loading,
 * playback and download. Everything runs through view-model live data. List results go to
 * renderData or loadDataFail. A download runs as a chain: storage permission, then price lookup,
 * then an optional paid confirmation, then startDownload, whose progress and result drive a
 * progress dialog. currentData holds the chosen item and is read again at each step, so a new tap
 * during the chain replaces it. Returning from the player with RESULT_OK reloads the list.
 */
package com.video.musicvideo.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.MyAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.HomeSingBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.setBoldText
import com.jalvitra.shimi.comn.ext.safeShow
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionUtils
import com.jalvitra.shimi.comn.utils.permission.bean.Permission
import com.video.musicvideo.R
import com.video.musicvideo.vm.MySingVM
import kotlinx.android.synthetic.main.act_my_sing.*

@Route(path = "/record_music/activity/MySingActivity")
class MySingActivity : BaseVMActivity<MySingVM>() {
    // Progress dialog of the running download; set back to null once a result arrives while it is
    // showing.
    private var downloadDialog: MVProgressDialog? = null
    // Item whose download button was tapped last; the permission, price, payment and download
    // steps all read it instead of passing the item along.
    private var currentData: HomeSingBean? = null

    private val adapter = MySingAdapter()

    private fun checkPermission() {
        PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { pm: Permission ->
            if (pm.granted) {
                logger.info("获取权限成功")
    
                // If no item is held, video id 0 is sent for the price lookup.
                viewModel.getDownloadPrice(currentData?.videoId ?: 0)
            } else if (pm.shouldShowRationale) {
                ToastUtils.show("权限无法获取")
            } else {
                logger.info("获取权限被永久拒绝")
                ToastUtils.show("无法获取到存储权限，请手动到设置中开启")
            }
        }
    }
    
    private fun initRecycleView() {
        // Every position takes 1 of the 2 spans, so items sit two per row.
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = 1
        }
        rvList.layoutManager = layoutManager
        rvList.adapter = adapter
        adapter.onAttachedToRecyclerView(rvList)
        adapter.headerWithEmptyEnable = true
        // 下拉刷新
        sing_vp.setOnRefreshListener {
            // Turns load-more back on, since loadMoreEnd on the previous list may have switched it
            // off.
            adapter.loadMoreModule.isEnableLoadMore = true
            viewModel.getList(QueryType.REFRESH)
        }
        // 下一页
        adapter.loadMoreModule.setOnLoadMoreListener {
            rvList.stopScroll()
            viewModel.getList(QueryType.LOAD_MORE)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tv_down -> {
                    currentData = bean
                    checkPermission()
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            ARouter.getInstance()
                .build("/record_music/activity/MVPlayerActivity")
                .withParcelable(IntentParamKey.BEAN.name, bean)
                .navigation(this, 11)
        }
    }

    private fun initVM() {
        // Payment success continues the chain; nothing happens if no item is held.
        viewModel.mPaySuccess.observe(this) {
            val bean = currentData ?: return@observe
            startDownload(bean)
        }

        viewModel.mDownloadPrice.observe(this) {
            // A price above zero needs confirmation and payment first. For example, beans = 5
            // shows a 5-coin prompt and "sure" calls payDownload, while beans = 0 starts the
            // download at once.
            if (it.beans > 0) {
                MyAlertDialog(this).showConfirm("每次下载作品需消耗${it.beans}金币",
                    MyAlertDialog.Callbacks(
                        sureBlock = {
                            val item = currentData ?: return@Callbacks
                            viewModel.payDownload(item.videoId)
                        }
                    ), "确定下载？", "确定", "取消")
            } else {
                val bean = currentData ?: return@observe
                startDownload(bean)
            }
        }

        viewModel.mDownloadResult.observe(this) {
            // An empty result counts as a failed download.
            if (it.isEmpty()) {
                ToastUtils.show("下载失败，请重试")
            } else {
                ToastUtils.show("已下载完成")
            }
            downloadDialog?.run {
                // The field is cleared only when the dialog is still showing; otherwise it keeps
                // the old dialog.
                if (isShowing()) {
                    dismiss()
                    downloadDialog = null
                }
            }
        }

        viewModel.mData.observe(this) {
            // Other states such as loading are not handled here; showLoadState covers them.
            if (it.state == NetStateType.SUCCESS) {
                renderData(it.requireT())
            } else if (it.state == NetStateType.ERROR) {
                loadDataFail(it.isRefresh)
            }
        }

        viewModel.mDownloadProcess.observe(this) {
            // Progress is applied only while the dialog is visible, so updates arriving after
            // dismissal are dropped.
            if (downloadDialog?.isShowing() == true) {
                downloadDialog?.setProgress(it)
            }
        }
    }

    /**
     * 加载失败
     * 刷新时提示刷新失败
     * 加载更多时标记加载更多失败
     */
    private fun loadDataFail(isPull: Boolean) {
        sing_vp.isRefreshing = false
        if (isPull) {
            ToastUtils.show("刷新失败")
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun renderData(data: RootListData<HomeSingBean>) {
        // A pull replaces the whole list; any other page is appended.
        if (data.isPull) {
            adapter.setList(data.list)
        } else {
            adapter.addData(data.list)
        }
        sing_vp.isRefreshing = false
        if (data.hasMore) {
            // The server still reports more, but an empty page gives nothing to append, so paging
            // ends here too.
            if (data.list.isEmpty()) {
                // 没有更多，终止加载更多
                adapter.loadMoreModule.loadMoreEnd(false)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            // 没有更多，终止加载更多
            adapter.loadMoreModule.loadMoreEnd()
        }

        // Checks the adapter's total data after the merge, not just this page, before switching to
        // the empty-state view whose button closes the screen.
        if (adapter.data.isEmpty()) {
            sing_vp.gone()
            state_pager_view.visible()
            state_pager_view.setNoMoreData(msg = "还没有作品\n拍同款试试吧", mOnClickListener = {
                // 返回上一层
                finish()
            }, actionMsg = "去拍同款")
        } else {
            sing_vp.visible()
            state_pager_view.gone()
        }
    }

    private fun startDownload(bean: HomeSingBean) {
        // The dialog is shown before the download is requested, so progress updates already have a
        // target.
        downloadDialog = MVProgressDialog.newInstance("正在下载作品", bean.title, "", bean.videoCover).apply {
            safeShow(this@MySingActivity, "MVProgressDialog")
        }
        viewModel.download(bean.videoUrl)
    }

    override fun getLayoutId(): Int = R.layout.act_my_sing

    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                // Only shows the list; renderData decides whether the state view is hidden.
                sing_vp.visible()
            }

            NetStateType.LOADING -> {
                // 显示正常加载状态页
                sing_vp.gone()
                state_pager_view.visible()
                state_pager_view.showLoadingView()
            }

            // Both error kinds show a retry that restarts with an INIT query.
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                // 显示错误视图
                state_pager_view.visible()
                state_pager_view.setErrorWebText(
                    showButton = true,
                    mOnClickListener = {
                        // 点击了刷新，重新拉去数据
                        viewModel.getList(QueryType.INIT)
                    }
                )
            }

            else -> {}
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // 沉浸式状态栏，返回按钮下移状态栏高度
        StatusBarUtils.setTransparent(this)
        (ivback.layoutParams as ConstraintLayout.LayoutParams).topMargin = StatusBarUtils.getStatusBarHeight(this)

        tvTitle.setBoldText()
        ivback.click {
            finish()
        }

        // Observers and the list are wired before the first query is sent.
        initVM()
        
        initRecycleView()
        
        viewModel.getList(QueryType.INIT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.info("requestCode=$requestCode resultCode=$resultCode")
        // The player returns RESULT_OK only in some cases; other results leave the list as it is.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // 拉去最新数据
            viewModel.getList(QueryType.REFRESH)
        }
    }
}
