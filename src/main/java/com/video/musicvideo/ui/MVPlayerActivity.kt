/*
 * Plays one music video passed in as a HomeSingBean, sizing a SurfaceView and a bottom bar to the
 * screen's ratio and streaming the bean's URL through an AliPlayer that loops and caches to disk.
 * initViews relies on mvBean and mUrl, which onCreate fills in ahead of super.onCreate. initViews
 * builds the layout, creates the player, binds it to the surface and starts playback, and the
 * lifecycle callbacks then pause, resume and release that same player. Share, download, delete and
 * report run from bottom buttons or a bubble menu. Downloads are permission-checked, priced and
 * possibly paid for through MySingVM, whose LiveData outputs drive the progress dialog, the toasts
 * and finishing the activity after a delete.
 */
package com.video.musicvideo.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.blankj.utilcode.util.BarUtils
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.MyAlertDialog
import com.jalvitra.shimi.comn.bean.beans.HomeSingBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.SubtitleUtils
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.safeShow
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.DisplayUtils
import com.jalvitra.shimi.comn.helper.VideoCacheHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.AppLogger
import com.jalvitra.shimi.comn.utils.FileUtils
import com.jalvitra.shimi.comn.utils.ImageLoader
import com.jalvitra.shimi.comn.utils.ScreenUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionUtils
import com.jalvitra.shimi.comn.widgets.happybubble.BubbleDialog
import com.jalvitra.shimi.comn.widgets.happybubble.BubbleLayout
import com.luck.picture.lib.immersive.LightStatusBarUtils
import com.video.musicvideo.R
import com.video.musicvideo.vm.MySingVM

import kotlinx.android.synthetic.main.activity_mv_player.*

import org.jetbrains.anko.backgroundResource

import java.io.File

@Route(path = "/record_music/activity/MVPlayerActivity")
class MVPlayerActivity : BaseActivity() {

    val playerViewModel: MVPlayerViewModel by viewModels()
    val mySingViewModel: MySingVM by viewModels()
    /**
     * Set by showDownloadDialog and cleared when a download result arrives; progress updates reach
     * it only while it is showing.
     */
    private var downloadDialog: MVProgressDialog? = null
    private var logEnabled = true
    /**
     * Stays 0 until the player reports it is prepared.
     */
    private var totalDuration = 0L
    private var player: AliPlayer? = null
    /**
     * Holds the bean's video URL from onCreate, is swapped for the cache proxy URL in initViews,
     * and is emptied by release; resumePlayer starts playback only while it is non-empty.
     */
    private var mUrl = ""
    private var mvBean: HomeSingBean? = null
    private var toolsBubble: BubbleDialog? = null
    private var shareMVDialog: MVShareDialog? = null
    /**
     * Becomes true on the first surfaceCreated and is never reset, so stop() does nothing until a
     * surface has existed.
     */
    private var surfaceReady = false
    /**
     * Cleared by playStream and set when the state listener reports 6 or 7.
     */
    private var isComplete = false

    // Menu shown in the bubble: share, download and delete/report
    private val floatVideoMatchView: View by lazy {
        // Because the view is lazy, it is inflated once, on the first showBubble, and the owner
        // check below is made from mvBean at that moment.
        val layoutView = LayoutInflater.from(this).inflate(R.layout.layout_mv_menu_view, null)
        layoutView.findViewById<View>(R.id.tv_menu_share).click {
            // A single share dialog is built with the bean's videoId, or 0 without a bean, and
            // both share entries reuse it.
            if (shareMVDialog == null) {
                shareMVDialog = MVShareDialog.newInstance(mvBean?.videoId ?: 0)
            }
            shareMVDialog!!.safeShow(this, "ShareMVDialog")
            toolsBubble?.dismiss()
        }
        layoutView.findViewById<View>(R.id.tv_menu_download).click {
            toolsBubble?.dismiss()
            checkPermission()
        }
        val reportView = layoutView.findViewById<TextView>(R.id.tv_menu_report)
        // The current user's own video gets the delete action; anyone else's gets report, which
        // passes the owner's userId and reportType 0 to the report screen.
        if (mvBean?.userId == UserUtils.getUserId()) {
            reportView.text = "\u5220\u9664\u4f5c\u54c1"
            reportView.click {
                toolsBubble?.dismiss()
                // return@click drops the delete when there is no bean.
                mySingViewModel.deleteMV(mvBean?.videoId ?: return@click)
            }
        } else {
            reportView.text = "\u4e3e\u62a5\u4f5c\u54c1"
            reportView.click {
                toolsBubble?.dismiss()
                val bundle = Bundle()
                bundle.putLong("TargetUserId", mvBean?.userId ?: return@click)
                bundle.putInt("reportType", 0)
                ARouter.getInstance().build("/app/activity/ReportActivity").with(bundle).navigation()
            }
        }
        layoutView
    }

    /**
     * The bubble and its layout are built on the first call only; every call re-anchors it to the
     * tapped view and recalculates its position before showing it.
     */
    private fun showBubble(clickView: View) {
        if (toolsBubble == null) {
            toolsBubble = BubbleDialog(this)
            toolsBubble!!.setBubbleContentView(floatVideoMatchView)
            toolsBubble!!.setPosition(BubbleDialog.Position.BOTTOM)
            toolsBubble!!.setBubbleLayout(BubbleLayout(this).apply {
                setBubbleColor(resources.getColor(R.color.percent60translucentBlack))
                setBubbleEndColor(resources.getColor(R.color.percent60translucentBlack))
                setBubbleRadius(DisplayUtils.intDpToPx(6))
                setLookWidth(DisplayUtils.intDpToPx(15))
                setLookLength(DisplayUtils.intDpToPx(8))
                setBubblePadding(DisplayUtils.intDpToPx(10))
                setShadowX(0)
                setShadowY(0)
                setShadowColor(0)
            })
            toolsBubble!!.setOffsetY(-23)
            toolsBubble!!.setLayoutSize(
                DisplayUtils.intDpToPx(160),
                DisplayUtils.intDpToPx(200),
                DisplayUtils.intDpToPx(10)
            )
        }
        toolsBubble?.setClickedView(clickView)
        toolsBubble?.calculatePosition()
        toolsBubble?.show()
    }

    /**
     * The download is started in the view model before the dialog appears, and the
     * mDownloadProcess and mDownloadResult observers later update and close this dialog.
     */
    private fun showDownloadDialog(bean: HomeSingBean) {
        mySingViewModel.download(bean.videoUrl)
        downloadDialog = MVProgressDialog.newInstance("\u6b63\u5728\u4e0b\u8f7d\u4f5c\u54c1", bean.title, "", bean.videoCover)
        downloadDialog?.safeShow(this, "MVProgressDialog")
    }

    private fun checkPermission() {
        // A granted permission leads to a price request rather than a download, and the
        // mDownloadPrice observer then decides whether payment comes first. A denial that can
        // still show a rationale and a permanent denial differ only in their toast and log.
        PermissionUtils.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")) { permission ->
            if (permission.granted) {
                logger.info("\u83b7\u53d6\u6743\u9650\u6210\u529f")
                mySingViewModel.getDownloadPrice(mvBean?.videoId ?: 0)
            } else if (permission.shouldShowRationale) {
                ToastUtils.show("\u6743\u9650\u65e0\u6cd5\u83b7\u53d6")
            } else {
                logger.info("\u83b7\u53d6\u6743\u9650\u88ab\u6c38\u4e45\u62d2\u7edd")
                ToastUtils.show("\u65e0\u6cd5\u83b7\u53d6\u5230\u5b58\u50a8\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u5230\u8bbe\u7f6e\u4e2d\u5f00\u542f")
            }
        }
    }

    /**
     * The player is created on the application context. Its listeners hide or show the loading
     * view, record the duration and reveal the title bar, and its config and cache are set before
     * playStream calls prepare.
     */
    private fun initPlayer() {
        AppLogger.log("PlayerLine \u521b\u5efa\u64ad\u653e\u5668")
        player = AliPlayerFactory.createAliPlayer(applicationContext)
        player?.setOnCompletionListener {
            logger.info("\u64ad\u653e\u5b8c\u6210\u4e86")
        }
        player?.setOnErrorListener {
            if (logEnabled) {
                AppLogger.log("Player \u51fa\u9519\u4e8b\u4ef6 =" + it.code)
            }
        }
        player?.setOnPreparedListener {
            if (logEnabled) {
                AppLogger.log("Player \u51c6\u5907\u6210\u529f\u4e8b\u4ef6 duration=" + player?.duration)
            }
            totalDuration = player?.duration ?: 0L
        }
        player?.setOnVideoSizeChangedListener { _, _ ->
            if (logEnabled) {
                AppLogger.log("Player \u89c6\u9891\u5206\u8fa8\u7387\u53d8\u5316\u56de\u8c03")
            }
            // Redraws after a resolution change so the surface repaints at the new size.
            player?.redraw()
        }
        player?.setOnRenderingStartListener {
            if (logEnabled) {
                AppLogger.log("Player \u9996\u5e27\u6e32\u67d3\u663e\u793a\u4e8b\u4ef6")
            }
            // The loading view is hidden once the first frame renders.
            loading.gone()
        }
        player?.setOnInfoListener {
            logger.info("InfoListener code=" + it.code + ",msg = " + it.extraMsg + ",value = " + it.extraValue)
            if (it.code == InfoCode.AutoPlayStart) {
            }
        }
        player?.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
                AppLogger.log("Player onLoadingBegin")
                loading.visible()
            }

            override fun onLoadingEnd() {
                AppLogger.log("Player onLoadingEnd")
                loading.gone()
            }

            override fun onLoadingProgress(percent: Int, netSpeed: Float) {
                AppLogger.log("Player onLoadingProgress percent=" + percent + "  netSpeed=" + netSpeed)
            }
        })
        player?.setOnStateChangedListener {
            if (logEnabled) {
                AppLogger.log("Player \u64ad\u653e\u5668\u72b6\u6001\u6539\u53d8\u4e8b\u4ef6 it = " + it)
            }
            // State 6 or 7 marks playback complete and brings the title bar back.
            if (it == 6 || it == 7) {
                isComplete = true
                rlTitleRootView.visible()
            }
        }
        player?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
        // With no config the method returns here, so the cache setup below is skipped as well.
        val config = player?.config ?: return
        config.mNetworkTimeout = 2000
        config.mNetworkRetryCount = 100
        config.mMaxDelayTime = 3000
        config.mStartBufferDuration = 100
        player?.config = config
        // The cache keeps at most 3600 in mDurationS per entry and 1500 MB in total, in an
        // "aliPlayer" folder under the app cache path; mkdir creates only that last folder, so the
        // cache path itself must already exist.
        val cacheConfig = CacheConfig()
        cacheConfig.mEnable = true
        cacheConfig.mMaxDurationS = 3600L
        val cacheDir = File(FileUtils.getCachePath(CommonInit.getInstance().getContext()), "aliPlayer")
        if (!cacheDir.exists()) {
            cacheDir.mkdir()
        }
        cacheConfig.mDir = cacheDir.path
        cacheConfig.mMaxSizeMB = 1500
        player?.setCacheConfig(cacheConfig)
    }

    /**
     * Download flow: mDownloadPrice with beans above 0 asks for confirmation, then payDownload,
     * then mPaySuccess opens the download dialog; a price of 0 or less opens the dialog directly.
     * Every observer is bound to this activity's lifecycle.
     */
    private fun registerListener() {
        mySingViewModel.mPaySuccess.observe(this) {
            mvBean?.let { showDownloadDialog(it) }
        }
        mySingViewModel.mDownloadPrice.observe(this) { bean ->
            if (bean.beans > 0) {
                MyAlertDialog(this).showConfirm(
                    "\u6bcf\u6b21\u4e0b\u8f7d\u4f5c\u54c1\u9700\u6d88\u8017" + bean.beans + "\u91d1\u5e01",
                    MyAlertDialog.Callbacks(sureBlock = {
                        mvBean?.let { mySingViewModel.payDownload(it.videoId) }
                    }),
                    "\u786e\u5b9a\u4e0b\u8f7d\uff1f",
                    "\u786e\u5b9a",
                    "\u53d6\u6d88"
                )
            } else {
                mvBean?.let { showDownloadDialog(it) }
            }
        }
        mySingViewModel.mDownloadResult.observe(this) {
            // An empty result string is treated as a failed download.
            if (it.isEmpty()) {
                ToastUtils.show("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
            } else {
                ToastUtils.show("\u5df2\u4e0b\u8f7d\u5b8c\u6210")
            }
            // The dialog is dismissed and dropped whatever the outcome, so the next download
            // builds a fresh one.
            if (downloadDialog?.isShowing() == true) {
                downloadDialog?.dismiss()
                downloadDialog = null
            }
        }
        mySingViewModel.mDownloadProcess.observe(this) {
            if (downloadDialog != null && downloadDialog?.isShowing() == true) {
                downloadDialog?.setProgress(it)
            }
        }
        mySingViewModel.mDeleteSuccess.observe(this) {
            // Only true finishes the screen, and it reports RESULT_OK to the caller.
            if (it == true) {
                ToastUtils.show("\u5220\u9664\u6210\u529f")
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    private fun pausePlayer() {
        player?.pause()
    }

    /**
     * Autoplay starts playback as soon as prepare completes, and looping restarts it at the end.
     */
    private fun playStream() {
        val source = UrlSource()
        source.setUri(mUrl)
        player?.setDataSource(source)
        player?.setAutoPlay(true)
        player?.setLoop(true)
        player?.prepare()
        isComplete = false
    }

    /**
     * mUrl is cleared first so a later resumePlayer will not call start.
     */
    private fun release() {
        mUrl = ""
        player?.stop()
        player?.release()
    }

    private fun resumePlayer() {
        if (logEnabled) {
            AppLogger.log("DXCPlayer \u6062\u590d\u64ad\u653eresume")
        }
        // Without a URL, start is skipped.
        if (mUrl.isNotEmpty()) {
            player?.start()
        }
    }

    fun stop() {
        if (!surfaceReady) {
            return
        }
        player?.stop()
    }

    override fun initEvents(rootView: View) {
        ivClose.click {
            finish()
        }
        // Follows the same permission, price and download path as the bubble menu's download
        // entry.
        tv_mv_download.click {
            checkPermission()
        }
        tv_mv_share.click {
            if (shareMVDialog == null) {
                shareMVDialog = MVShareDialog.newInstance(mvBean?.videoId ?: 0)
            }
            shareMVDialog!!.safeShow(this, "ShareMVDialog")
        }
        tv_mv_record_same.click {
            // Needs the bean's tplId and passes it as ID, along with the videoId (0 if missing),
            // to the recording screen.
            val tplId = mvBean?.tplId ?: return@click
            ARouter.getInstance().build("/record_music/activity/RecordMusicVideoActivity")
                .withInt(IntentParamKey.ID.name, tplId)
                .withInt(IntentParamKey.VIDEO_ID.name, mvBean?.videoId ?: 0)
                .navigation()
        }
        ivOperation.click {
            showBubble(it)
        }
    }

    /**
     * Runs in this order: header, observers, bar colours, video and bottom-bar sizing, player
     * creation, surface binding, then playback.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        if (mvBean != null) {
            ImageLoader.loadImage(sdv_mv_user_pic, mvBean!!.headPic, 25f, 25f)
            tvTitle.text = mvBean!!.nickname
        }
        mvBean?.let { SubtitleUtils.logEvent("VideoDetail", it.videoId.toString()) }
        registerListener()
        LightStatusBarUtils.setLightStatusBar(this, false)
        BarUtils.setNavBarColor(this, Color.BLACK)
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        // Example: on a 1080×2340 screen at density 3, the 70 dp bar is 210 px. 18:9 gives 2160
        // px, leaving 180 px, which is less than 210, so that branch fails. 16:9 gives 1920 px,
        // leaving 420 px, so the second branch makes the surface 1920 px tall with a 420 px bottom
        // bar below it.
        val height16x9 = screenWidth * 16 / 9
        val height18x9 = screenWidth * 18 / 9
        val spare16x9 = screenHeight - height16x9
        val spare18x9 = screenHeight - height18x9
        val bottomBarHeight = DisplayUtils.intDpToPx(70)
        val videoAreaHeight = screenHeight - bottomBarHeight
        val surfaceParams = surfaceView.layoutParams as FrameLayout.LayoutParams
        val bottomParams = ll_bottom.layoutParams as FrameLayout.LayoutParams
        val titleParams = rlTitleRootView.layoutParams as FrameLayout.LayoutParams
        // Prefer an 18:9, then a 16:9 video area above the bottom bar; otherwise fill the screen
        if (spare18x9 >= bottomBarHeight) {
            surfaceParams.height = height18x9
            surfaceParams.bottomMargin = spare18x9
            bottomParams.height = spare18x9
            ll_bottom.backgroundResource = R.color.black
            StatusBarUtils.setStatusBarColor(this, Color.BLACK)
        } else if (spare16x9 >= bottomBarHeight) {
            surfaceParams.height = height16x9
            surfaceParams.bottomMargin = spare16x9
            bottomParams.height = spare16x9
            ll_bottom.backgroundResource = R.color.black
            StatusBarUtils.setStatusBarColor(this, Color.BLACK)
        } else if (spare16x9 >= DisplayUtils.intDpToPx(35)) {
            surfaceParams.height = videoAreaHeight + statusBarHeight
            surfaceParams.bottomMargin = bottomBarHeight
            bottomParams.height = bottomBarHeight
            ll_bottom.backgroundResource = R.color.black
            StatusBarUtils.setTranslucent(this)
            titleParams.topMargin = statusBarHeight
        } else {
            surfaceParams.height = FrameLayout.LayoutParams.MATCH_PARENT
            bottomParams.height = bottomBarHeight
            ll_bottom.backgroundResource = R.color.percent70translucentBlack
            StatusBarUtils.setTranslucent(this)
            titleParams.topMargin = statusBarHeight
        }
        initPlayer()
        // The player draws only after surfaceCreated hands it the holder, and surfaceDestroyed
        // detaches it again.
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                player?.redraw()
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceReady = true
                player?.setDisplay(holder)
                player?.redraw()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                player?.setDisplay(null)
            }
        })
        // The URL is routed through the cache proxy before playStream reads it.
        mUrl = VideoCacheHelper.getProxyUrl(mUrl)
        playStream()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mv_player
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bean arrives under the BEAN key written by start() in the companion; with no bean,
        // mUrl stays empty.
        mvBean = intent.getParcelableExtra(IntentParamKey.BEAN.name)
        mUrl = mvBean?.videoUrl ?: ""
        super.onCreate(savedInstanceState)
        // An empty URL ends the screen straight away.
        if (mUrl.isEmpty()) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the player after the base class has been destroyed.
        release()
    }

    override fun onPause() {
        super.onPause()
        pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        resumePlayer()
    }

    companion object {
        /**
         * Launches this screen with the bean stored under the same key that onCreate reads.
         */
        fun start(activity: Activity, mv: HomeSingBean) {
            val intent = Intent(activity, MVPlayerActivity::class.java)
            intent.putExtra(IntentParamKey.BEAN.name, mv)
            activity.startActivity(intent)
        }
    }
}
