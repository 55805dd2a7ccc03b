/*
 * Records a music video over a backing track and turns the recording into a finished clip that is
 * uploaded. The camera preview runs through AgoraManager into a TextureView while
 * audioPlayerManager plays the track and two lyric views follow it. Tapping record plays the track
 * once and starts a timer that stops recording after videoDuration + extraDuration ms.
 * recordFinishListener then starts an FFmpeg chain: audio mix, optional effect overlay, ASS
 * subtitle generation and subtitle burn-in, with the later steps handed to callback classes that
 * receive this activity. Both create buttons first go through viewModel.pay(), and
 * isIntelligentCreate, audioPath, videoDuration, mixVideoPath and currentFont are the shared state
 * that the payment result and each later step read.
 */
package com.video.musicvideo.ui

import android.Manifest
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.PlayerConfig
import com.aliyun.player.source.UrlSource
import com.blankj.utilcode.util.BarUtils
import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.jni.FFmpegConfig
import com.coder.ffmpeg.utils.CommandParams
import com.jalvitra.shimi.comn.agora.AgoraManager
import com.jalvitra.shimi.comn.agora.record.MediaRecorder
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.AssStylesParams
import com.jalvitra.shimi.comn.bean.beans.AssSubtitle
import com.jalvitra.shimi.comn.bean.beans.SubtitleFontStyle
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.invisible
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.safeShow
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.AppInfoReader
import com.jalvitra.shimi.comn.helper.DisplayUtils
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.CallManager
import com.jalvitra.shimi.comn.manager.audio.AudioPlayerListener
import com.jalvitra.shimi.comn.manager.audio.AudioPlayerManager
import com.jalvitra.shimi.comn.manager.audio.MediaPlayerListener
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.ColorUtils
import com.jalvitra.shimi.comn.utils.AppLogger
import com.jalvitra.shimi.comn.utils.ScreenUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.TimeUtils
import com.jalvitra.shimi.comn.utils.FileUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionUtils
import com.luck.picture.lib.immersive.LightStatusBarUtils
import com.video.musicvideo.R
import com.video.musicvideo.ass.AssBuilder

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.act_record_music_video.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Registers the activity with ARouter under this path, so other screens open it by path string
 * instead of by class.
 */
@Route(path = "/record_music/activity/RecordMusicVideoActivity")
class RecordMusicVideoActivity : BaseActivity() {

    /**
     * Holds the template, voice version, font style, effect, subtitle mode, payment and upload
     * results; initViewModel observes each of them.
     */
    internal val viewModel by viewModels<RecordMusicVideoViewModel>()

    private val TAG = "RecordMusic"
    /**
     * Only the aliPlayer listeners that log through AppLogger check this flag; the logger.info
     * calls ignore it.
     */
    private var logEnabled = true

    /**
     * Created on first access. onProgress treats the reported progress as milliseconds, the same
     * unit as videoDuration.
     */
    internal val audioPlayerManager by lazy { AudioPlayerManager(this).apply { setProgressInterval(500) } }

    // 中文字体
    internal lateinit var fontDir: File
    /**
     * File names that initFonts looks for in fontDir; only the first file found is applied to the
     * views.
     */
    internal val fonts = arrayListOf("canger_yuyang.ttf")

    /**
     * Maps fontCode to fontName for FFmpeg's subtitle renderer. It gains an entry only when
     * fontStyleLiveData emits, so the default currentFont is not in it until a style is chosen.
     */
    internal val fontMapping = HashMap<String, String>()

    /**
     * Default style used until fontStyleLiveData emits. Its fontCode goes into the subtitles
     * force_style, and its colours go to the ASS styles and the on-screen lyric views.
     */
    internal var currentFont = SubtitleFontStyle(
        "#000000", "#FFFFFF", "#FF0000", "#FFFFFF", "仓耳渔阳体 W05", "CangErYuYangTi_W05",
        styleName = "Default", titleColor = "#FF0000", titleStrokeColor = "#FFFFFF"
    )

    // 伴奏url/本地路径
    internal var audioPath = ""

    /**
     * Given a new timestamped name on each setRecordParams call; generateFrameImage checks whether
     * this file exists before extracting frames.
     */
    private var recordVideoPath = ""

    // 合成后的文件路径
    internal var mixVideoPath = ""
    internal var mixVideoCoverPath = ""

    /**
     * Output of the overlay step in mixEffects, named with the current time in ms.
     */
    internal var mixEffectVideoPath = ""

    // 录制和合成时在mv时长上额外增加的时长(ms)
    internal val extraDuration = 300

    // 歌词内容
    private var subtitles: List<AssSubtitle>? = null

    // 本地预览View和播放器
    internal var videoTexture: TextureView? = null
    /**
     * Created in initVideoPlayer, drawn onto texture_player, loaded with mixVideoPath by
     * playMixVideo and released in onDestroy.
     */
    private var aliPlayer: AliPlayer? = null

    // 是否智能创建
    private var isIntelligentCreate = false

    // mv时长
    internal var videoDuration = 0

    // 模板id
    private var tplId = 0

    // 摄像头采集的宽高
    private val videoWith = 720
    /**
     * setRecordParams sets width and height by name, while setupLocalVideo passes height before
     * width to startLocalCapture.
     */
    private val videoHeight = 1280

    // 帧率
    private val videoFrameRate = 30

    // 进度弹窗
    internal var progressDialog: MVProgressDialog? = null

    // 美颜弹窗
    private var beautyFragment: DialogFragment? = null

    // 字体弹窗
    private var selectFontDialog: SelectFontDialog? = null

    // 特效弹窗
    private var selectEffectDialog: SelectEffectDialog? = null

    // 录制时长到达后结束录制的定时任务
    internal var recordDispose: Disposable? = null

    /**
     * Views of this layout are reached through the synthetic imports, for example record,
     * mProgressBar and big_video_view_container.
     */
    override fun getLayoutId(): Int = R.layout.act_record_music_video

    /**
     * Sets up the screen, player and listeners in order. initViewModel runs and both audio
     * listeners are attached before loadTemplate at the end, so the first template and voice data
     * meet ready observers and the prepared() callback.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // 禁止自动息屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 录制按钮置为不可用
        record.isEnabled = false

        // 适配不同比例屏幕
        adaptToScreen()

        // 模板id
        tplId = intent.getIntExtra(IntentParamKey.ID.name, 0)
        // A missing extra gives 0, the same default as tplId.
        viewModel.setVideoId(intent.getIntExtra(IntentParamKey.VIDEO_ID.name, 0))

        // 加载中文字库
        initFonts()

        // 初始化视频播放器
        initVideoPlayer()

        // ffmpeg日志打印开关
        FFmpegCommand.setDebug(true)

        // 检查权限
        checkPermission()

        // 点击关闭
        iv_close.click { finish() }

        // Registers the LiveData observers that drive the template, voice, font, payment and
        // upload steps.
        initViewModel()

        // The bar is display only; onProgress and the player's CurrentPosition info are the only
        // code that sets it.
        mProgressBar.isEnabled = false

        // 手动录制
        record.click {

            // 录制开始时取消录制提示
            if (showNoticeJob?.isActive == true) {
                // The notice job shows record_notice after 3 s and hides it 7 s later; cancelling
                // it part way would leave the notice visible, so it is hidden explicitly.
                showNoticeJob?.cancel()
                record_notice.gone() // 隐藏文案
            }

            // With isAudioReady false, onCompletion does not restart the track, so during
            // recording it plays exactly once from the start.
            isAudioReady = false
            audioPlayerManager.play(File(audioPath), false)

            // Written through the ModeObserver delegate, which receives each new state.
            recordState = 1

            // Disposing the previous timer keeps repeated taps from stacking several stop calls.
            recordDispose?.dispose()
            // For a 60000 ms track the timer fires after 60300 ms, and its callback runs on the
            // main thread.
            recordDispose = Observable.timer((videoDuration + extraDuration).toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    AgoraManager.stopRecording()
                }

            // Runs on every tap, so each take gets a fresh file path. If getMediaRecorder returns
            // null, no path or finish listener is set.
            setRecordParams()
            AgoraManager.setAudioVolume(1F)
        }

        // 生成作品
        create_video.click {
            // The flag is read later by payInfoLiveData and mixEffects; false sends a successful
            // payment to checkPermissionWrite and the full FFmpeg chain.
            isIntelligentCreate = false
            // Disabled until payInfoLiveData emits, which re-enables both create buttons whether
            // payment succeeded or not.
            create_video.isEnabled = false
            intelligentCreate()
        }

        tv_restart_record.click {
            // Kept disabled for the 500 ms reset below so repeated taps cannot overlap.
            tv_restart_record.isEnabled = false

            aliPlayer?.stop()
            // recordState goes to 1 here and back to 0 after 500 ms, so the delegate sees both
            // changes around the recorder release.
            recordState = 1

            AgoraManager.releaseRecorder()

            recordDispose?.dispose()

            lifecycleScope.launch {
                delay(500L)
                recordState = 0
                tv_restart_record.isEnabled = true
            }
        }

        tv_music_beauty.click {
            // Built once through ARouter and reused. The as? cast leaves it null if navigation
            // returns something other than a DialogFragment, and then nothing is shown.
            if (beautyFragment == null) {
                beautyFragment =
                    (ARouter.getInstance().build("/AGORA/fragment/BeautySettingDialogFragment").navigation() as? DialogFragment)
            }
            beautyFragment?.apply { this.safeShow(this@RecordMusicVideoActivity, "BEAUTY_SET_FRAGMENT") }
        }

        tv_music_font.click {
            // A new dialog instance is made on every tap.
            selectFontDialog = SelectFontDialog.newInstance()
            selectFontDialog?.safeShow(this@RecordMusicVideoActivity, "SelectFontDialog")
        }

        tv_music_effects.click {
            selectEffectDialog = SelectEffectDialog.newInstance()
            selectEffectDialog?.safeShow(this@RecordMusicVideoActivity, "SelectEffectDialog")
        }

        tv_create_intelligent.click {
            // True sends a successful payment to uploadMv and makes mixEffects and
            // generateFrameImage skip their extra FFmpeg work.
            isIntelligentCreate = true
            tv_create_intelligent.isEnabled = false
            intelligentCreate()
        }

        tv_switch_audio.click {
            lifecycleScope.launch {
                // Re-enabled when sexTplInfo emits again, even if the new value is null.
                tv_switch_audio.isEnabled = false
                audioPlayerManager.stop()
                AudioSwitchTask(this@RecordMusicVideoActivity).run()
            }
        }

        // 伴奏播放进度和播放器回调
        audioPlayerManager.setOnMediaPlayerListener(object : MediaPlayerListener {
            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                logger.info("audioPlayerManager onCompletion mediaPlayer=${mediaPlayer.hashCode()}")
                // isAudioReady is true while previewing after sexTplInfo loads, so the track
                // loops; after a record tap it is false and playback ends.
                if (isAudioReady) {
                    audioPlayerManager.play(File(audioPath), false)
                }
            }

            override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, percent: Int) {

            }

            override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int) {
                logger.info("audioPlayerManager onError mediaPlayer=${mediaPlayer.hashCode()} what=$what extra=$extra")
            }

            override fun onSeekComplete(mediaPlayer: MediaPlayer?) {
                logger.info("audioPlayerManager onSeekComplete mediaPlayer=${mediaPlayer.hashCode()} ")
            }

            override fun onProgress(progress: Int) {
                // Multiplying before dividing keeps integer precision; for example 30000 ms of a
                // 60000 ms track gives 30000 * 100 / 60000 = 50.
                val progressPercent = progress * 100 / videoDuration
                mProgressBar.progress = progressPercent

                // For example 30000 ms becomes 30 s for formatSeconds.
                tv_currentTime.text = TimeUtils.formatSeconds(progress / 1000L)
            }
        })

        // 音频播放监听和基础数据获取
        audioPlayerManager.setAudioPlayerListener(object : AudioPlayerListener {
            override fun start() {
                // 歌词同步播放
                subtitles?.let {
                    songTextView_mode2.playSubtitles(it, false)
                    songTextView_mode3.playSubtitles(it, false)
                }

                logger.info("audioPlayerManager start")
            }

            override fun resume() {

            }

            override fun stop() {

            }

            override fun pause() {

            }

            override fun prepared() {
                val durationUs = FFmpegCommand.getMediaInfo(audioPath, 0)
                val playerDuration = audioPlayerManager.duration

                // The player duration is preferred. FFmpeg's value is divided by 1000 so it ends
                // up in the same milliseconds unit as playerDuration; for example 61500000 becomes
                // 61500. If both are missing, videoDuration stays 0.
                videoDuration = if (playerDuration > 0) playerDuration else (durationUs ?: 0) / 1000
                // For example 61500 ms becomes 61 s, shown after a slash as the total.
                tv_totalTime.text = "/" + TimeUtils.formatSeconds(videoDuration / 1000L)

                logger.info("audioPlayerManager prepared durationUs=$durationUs playerDuration=$playerDuration")
            }
        })

        viewModel.loadTemplate(tplId)

        la_loading.visible()
    }

    /**
     * Every intermediate file of this screen is kept here. It is external cache, or internal
     * cacheDir when that is null, and onDestroy deletes the whole folder.
     */
    internal fun getRecordCacheDir(): File {
        val file = File("${getExternalCacheDir() ?: cacheDir}" + File.separator + "record_video")
        if (!file.exists()) {
            // mkdir makes only this last level; the parent cache folder is expected to exist
            // already.
            file.mkdir()
        }
        return file
    }

    // 伴奏播放完成后是否重新播放
    internal var isAudioReady = false

    /** 循环视频到指定时长 */
    internal suspend fun loopVideoToLength(path: String, savePath: String, duration: Int): Int? {
        delay(50)
        // -stream_loop -1 repeats the input without end, -t cuts it to duration ms and -c:v copy
        // keeps the frames without re-encoding. The result of runCmd is returned to the caller.
        return FFmpegCommand.runCmd(
            CommandParams().append("-stream_loop").append("-1").append("-i").append(path).append("-t")
                .append("${duration}ms").append("-c:v").append("copy").append(savePath).get()
        )
    }

    internal fun mixEffects(sourceVideo: String) {
        // Runs on the IO dispatcher because each FFmpeg call blocks until it finishes.
        lifecycleScope.launch(Dispatchers.IO) {
            // 视频特效拼接和合成
            val effectPath = viewModel.effectInfo.value?.effectPath

            // With no effect chosen, or on the intelligent path, the source video goes straight to
            // subtitle generation unchanged.
            if (effectPath == null || isIntelligentCreate) {
                generateSubtitle(sourceVideo)
                return@launch
            }

            mixEffectVideoPath = getRecordCacheDir().path + File.separator + "mix_effect_video_${System.currentTimeMillis()}.mp4"
            // The effect source is looped to the full output length first, so the overlay below
            // lasts the whole clip instead of ending with a short effect file.
            val loopEffectVideoPath = getRecordCacheDir().path + File.separator + "loop_effect_video_${System.currentTimeMillis()}.mov"

            logger.info("视频特效拼接开始$loopEffectVideoPath")
            // 视频循环至所需时长
            loopVideoToLength(effectPath, loopEffectVideoPath, videoDuration + extraDuration)

            delay(50)
            // The effect is scaled to 720 wide with its height kept in proportion (-1), overlaid
            // on the recording, encoded with libx264 at 2000k and cut to the same length as the
            // audio mix. MixEffectsCallBack receives the result.
            logger.info("视频特效合并开始$mixEffectVideoPath")
            // 将循环后的特效视频叠加到录制视频上
            FFmpegCommand.runCmd(
                CommandParams().append("-i").append(sourceVideo).append("-i").append(loopEffectVideoPath)
                    .append("-filter_complex").append("[1:v]scale=720:-1[v0];[0:v][v0]overlay").append("-b:v")
                    .append("2000k").append("-t").append("${videoDuration + extraDuration}ms").append("-c:v")
                    .append("libx264").append(mixEffectVideoPath).get(),
                MixEffectsCallBack(this@RecordMusicVideoActivity, lifecycleScope)
            )
        }
    }

    private fun mixVideoAndAudio(videoPath: String, audioPath: String, targetPath: String) {
        // Started from recordFinishListener once the recorder delivers its file; the output path
        // is mixVideoPath.
        lifecycleScope.launch(Dispatchers.IO) {
            // 混合视频和音频
            delay(50L)
            // Takes the first video stream of the recording and the first stream of the audio
            // input, copies the video, encodes the audio to AAC and cuts to videoDuration +
            // extraDuration ms. MixVideoAudioCallBack receives the target path.
            FFmpegCommand.runCmd(
                CommandParams().append("-i").append(videoPath).append("-i").append(audioPath).append("-map")
                    .append("0:v:0").append("-map").append("1:0").append("-c:v").append("copy").append("-c:a")
                    .append("aac").append("-t").append("${videoDuration + extraDuration}ms").append(targetPath).get(),
                MixVideoAudioCallBack(this@RecordMusicVideoActivity, targetPath)
            )
        }
    }

    // 快速创作的音视频合成
    internal fun mixVideoAndAudioQuick(videoPath: String, audioPath: String, targetPath: String) {
        // Runs the same command as mixVideoAndAudio, but the result goes to MixAudioVideoCallback.
        lifecycleScope.launch(Dispatchers.IO) {
            // 混合视频和音频
            delay(50L)
            FFmpegCommand.runCmd(
                CommandParams().append("-i").append(videoPath).append("-i").append(audioPath).append("-map")
                    .append("0:v:0").append("-map").append("1:0").append("-c:v").append("copy").append("-c:a")
                    .append("aac").append("-t").append("${videoDuration + extraDuration}ms").append(targetPath).get(),
                MixAudioVideoCallback(this@RecordMusicVideoActivity, targetPath)
            )
        }
    }

    internal fun mixVideoAndSubtitles(videoPath: String, assPath: String, targetPath: String) {
        // Registering the font folder and mapping first lets the subtitles filter find the font
        // named in force_style.
        lifecycleScope.launch(Dispatchers.IO) {
            // 合成歌词
            FFmpegConfig.setFontDir(this@RecordMusicVideoActivity, fontDir.absolutePath, fontMapping)

            // Decodes and encodes with h264_mediacodec at 2000k and videoFrameRate fps, drawing
            // the ASS file with currentFont.fontCode forced as the font name. MixSubtitlesCallback
            // gets the target path.
            FFmpegCommand.runCmd(CommandParams().append("-c:v").append("h264_mediacodec").append("-i").append(videoPath)
                .append("-b").append("2000k").append("-vf")
                .append("subtitles=$assPath:force_style='fontname=${currentFont.fontCode}'").append("-r")
                .append(videoFrameRate.toString()).append("-c:v").append("h264_mediacodec").append(targetPath).get(),
                MixSubtitlesCallback(this@RecordMusicVideoActivity, lifecycleScope, targetPath))
        }
    }

    /**
     * Shared by both create buttons; which path follows is decided when payInfoLiveData emits,
     * from isIntelligentCreate.
     */
    private fun intelligentCreate() {
        // 开始生成
        viewModel.pay()
    }

    // 播放拼接好的视频完整版
    internal fun playMixVideo() {
        // The local mixed file is handed over as a UrlSource with auto play and looping. Each
        // AutoPlayStart or LoopingStart info restarts the lyric views in initVideoPlayer.
        val source = UrlSource()
        source.uri = mixVideoPath
        aliPlayer?.setDataSource(source)
        aliPlayer?.setAutoPlay(true)

        // 循环播放
        aliPlayer?.setLoop(true)

        aliPlayer?.prepare()
    }

    private fun releaseAliPlayer() {
        aliPlayer?.stop()
        aliPlayer?.release()
    }

    /**
     * Must run before recording output is expected, because it sets the output path and the finish
     * listener on the media recorder.
     */
    internal fun setRecordParams() {
        AgoraManager.getMediaRecorder()?.apply {
            setVideoHeight(videoHeight)
            setVideoWidth(videoWith)
            recordVideoPath = getRecordCacheDir().path + File.separator + "video_${System.currentTimeMillis()}.mp4"
            setRecordPath(recordVideoPath)
            setOnRecordFinishListener(recordFinishListener)
        }
    }

    /**
     * One lazily made listener instance is reused for every take. It receives the recorded file
     * path and starts the audio mix into a new timestamped mixVideoPath.
     */
    private val recordFinishListener by lazy {
        MediaRecorder.OnRecordFinishListener {
            logger.info("录制完成了$it")

            mixVideoPath = getRecordCacheDir().path + File.separator + "mix_video_${System.currentTimeMillis()}.mp4"
            mixVideoAndAudio(it, audioPath, mixVideoPath)
        }
    }

    /**
     * Chooses one of four layouts from the height left under a full-width preview. For example, on
     * a 1080 x 2400 screen with 70 dp = 210 px, board48Height is 2160 and diffHeight48 is 240 ≥
     * 210, so the preview is 2160 tall with a 240 px black bar under it.
     */
    private fun adaptToScreen() {
        // 设置沉浸式效果+动态颜色+图标颜色
        LightStatusBarUtils.setLightStatusBar(this, false)
        BarUtils.setNavBarColor(this, Color.BLACK)

        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        // These heights are the screen width times 16/9 and times 18/9.
        val board54Height = screenWidth * 16 / 9
        val board48Height = screenWidth * 18 / 9
        val diffHeight54 = screenHeight - board54Height
        val diffHeight48 = screenHeight - board48Height

        val viewBottomHeight = screenHeight - DisplayUtils.intDpToPx(70)
        val viewBottomHeightRatio35 = DisplayUtils.intDpToPx(35)
        val viewBottomHeightRatio70 = DisplayUtils.intDpToPx(70)

        val bigVideoViewContainerLayoutParams =
            big_video_view_container.layoutParams as ConstraintLayout.LayoutParams
        val llBottomLayoutParams = ll_bottom.layoutParams as ConstraintLayout.LayoutParams
        val viewCloseLayoutParams = iv_close.layoutParams as ConstraintLayout.LayoutParams

        // 按屏幕剩余高度选择预览区域和底部栏的布局
        when {
            // The branches are tried from the tallest preview down; the first one whose leftover
            // height fits the bar wins.
            diffHeight48 >= viewBottomHeightRatio70 -> {
                with(big_video_view_container) {
                    bigVideoViewContainerLayoutParams.height = board48Height
                    bigVideoViewContainerLayoutParams.bottomMargin = diffHeight48
                }
                llBottomLayoutParams.height = diffHeight48
                ll_bottom.setBackgroundResource(R.color.black)
                StatusBarUtils.setStatusBarColor(this, Color.BLACK)
            }

            diffHeight54 >= viewBottomHeightRatio70 -> {
                with(big_video_view_container) {
                    bigVideoViewContainerLayoutParams.height = board54Height
                    bigVideoViewContainerLayoutParams.bottomMargin = diffHeight54
                }
                llBottomLayoutParams.height = diffHeight54
                ll_bottom.setBackgroundResource(R.color.black)
                StatusBarUtils.setStatusBarColor(this, Color.BLACK)
            }

            // Here the preview fills the screen down to the bar, and the status bar is made
            // transparent with the close button pushed below it.
            diffHeight54 >= viewBottomHeightRatio35 -> {
                with(big_video_view_container) {
                    bigVideoViewContainerLayoutParams.height = viewBottomHeight + statusBarHeight
                    bigVideoViewContainerLayoutParams.bottomMargin = viewBottomHeightRatio70
                }
                llBottomLayoutParams.height = viewBottomHeightRatio70
                ll_bottom.setBackgroundResource(R.color.black)
                StatusBarUtils.setTransparent(this)
                viewCloseLayoutParams.topMargin = statusBarHeight
            }

            else -> {
                with(big_video_view_container) {
                    // -1 is MATCH_PARENT, so the preview fills the screen and the 70 dp bar sits
                    // over it with a translucent background. For example, on a 1080 x 1920 screen
                    // both diff values are below 35 dp.
                    bigVideoViewContainerLayoutParams.height = -1
                }
                llBottomLayoutParams.height = viewBottomHeightRatio70
                ll_bottom.setBackgroundResource(R.color.percent70translucentBlack)
                StatusBarUtils.setTransparent(this)
                viewCloseLayoutParams.topMargin = statusBarHeight
            }
        }
    }

    private fun checkPermission() {
        // Only the camera permission is requested; the preview starts only when it is granted.
        PermissionUtils.requestPermissions(
            this, arrayOf(Manifest.permission.CAMERA)
        ) {
            when {
                it.granted -> {
                    logger.info("获取权限成功")
                    initCamera()
                }
                it.shouldShowRationale -> ToastUtils.show("权限无法获取")
                else -> {
                    logger.info("获取权限被永久拒绝")
                    ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
                }
            }
        }
    }

    private fun initCamera() {
        setupLocalVideo()
    }

    // 录制状态
    internal var recordState: Int by ModeObserver(0, this)

    internal fun generateFrameImage(targetPath: String) {
        // 非智能创作且录制时长足够时先截取序列帧
        val recordFile = File(recordVideoPath)
        // Frames are taken only on the non-intelligent path, when the recording exists and the
        // track is at least 5000 ms. In every case the video is uploaded afterwards.
        if (isIntelligentCreate || !recordFile.exists() || videoDuration < 5000) {
            viewModel.uploadVideo(targetPath)
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                delay(50)
                // This folder is under the application's external cache, not getRecordCacheDir, so
                // onDestroy does not delete it; it is emptied here before each run instead.
                val dir = File(CommonInit.getInstance().getApplication().externalCacheDir, "MVFrameImage")
                if (!dir.exists()) {
                    dir.mkdirs()
                } else {
                    // 清空
                    dir.listFiles()?.forEach { it.delete() }
                }
                // 每5秒截取一帧
                val result = FFmpegCommand.runCmd(
                    CommandParams().append("-i").append(recordVideoPath).append("-vf").append("fps=fps=1/5").append("-f")
                        .append("image2").append("$dir/${System.currentTimeMillis()}%3d.jpg").get()
                )
                logger.info("序列截图结果=$result")
                viewModel.uploadVideo(targetPath)
            }
        }
    }

    // 添加本地预览View并启动采集
    private fun setupLocalVideo() {
        // Added with -1, -1 (MATCH_PARENT) so the preview fills the container. The texture must
        // exist before the beauty API binds to it below.
        videoTexture = TextureView(this)
        big_video_view_container.addView(videoTexture, -1, -1)

        // 启动本地采集（预览）
        AgoraManager.startLocalCapture(true, videoHeight, videoWith)

        AgoraManager.getBeautyApi().setupLocalVideo(videoTexture!!)

        AgoraManager.getRtcEngine().startPreview()

        AgoraManager.setCapturing(true)
    }

    /**
     * Set when tplInfo arrives and cancelled by the first record tap.
     */
    private var showNoticeJob: Job? = null

    internal fun generateSubtitle(videoPath: String) {
        // Without voice-version data the chain stops here; it also goes no further when subtitles
        // is null.
        val info = viewModel.sexTplInfo.value ?: return

        // The style is read once, so a font change while the IO work runs does not mix two styles
        // in one file.
        val font = currentFont

        if (subtitles != null) {
            // FFmpeg's value is in microseconds, so it is divided by 1000 into the player's
            // milliseconds; the player's duration is the fallback when FFmpeg returns no value.
            val durationUs = FFmpegCommand.getMediaInfo(audioPath, 0)
            val audioDuration = durationUs?.div(1000) ?: audioPlayerManager.duration

            logger.info("音视频合成 音频时长=$audioDuration")

            lifecycleScope.launch(Dispatchers.IO) {
                // MODE_WORD is used when no mode has been chosen.
                val assType = viewModel.subtitleMode.value ?: AssBuilder.MODE_WORD

                // 歌词行1
                val mainTextParams = AssStylesParams(
                    fontName = font.fontName,
                    fontSize = 60,
                    secondaryColour = font.playColor,
                    primaryColour = font.color,
                    outlineColor = font.strokeColor
                )

                // 歌词行2
                val subTextParams = if (assType == AssBuilder.MODE_MOVE) {
                    // In MODE_MOVE the second line has the same primary and secondary colour, so
                    // it shows no play highlight; in the other modes it highlights like the first
                    // line.
                    AssStylesParams(
                        fontName = font.fontName,
                        fontSize = 60,
                        secondaryColour = font.color,
                        primaryColour = font.color,
                        outlineColor = font.strokeColor
                    )
                } else {
                    AssStylesParams(
                        fontName = font.fontName,
                        fontSize = 60,
                        secondaryColour = font.playColor,
                        primaryColour = font.color,
                        outlineColor = font.strokeColor
                    )
                }

                // Title styles use the title colours and carry info.title as text; contentParams
                // below uses size 36 and info.content.
                val title = AssStylesParams(
                    fontName = font.fontName,
                    fontSize = 60,
                    secondaryColour = font.titleColor,
                    primaryColour = font.titleColor,
                    outlineColor = font.titleStrokeColor,
                    content = info.title
                )

                // 左下注释
                val contentParams = AssStylesParams(fontSize = 36, content = info.content)

                // Gets a mutable copy of the subtitles and the audio length in ms. AssPathHandler
                // receives the source video path along with the result.
                AssBuilder.generateAss(
                    this@RecordMusicVideoActivity, subtitles!!.toMutableList(), audioDuration.toLong(), assType = assType,
                    mainTextParams = mainTextParams, subTextParams = subTextParams, title1textParams = title, title2textParams = contentParams,
                    succeedCallBack = AssPathHandler(this@RecordMusicVideoActivity, videoPath)
                )
            }
        }
    }

    /**
     * Called before composition so preview audio, playback, camera preview, effect animation and
     * lyric views stop. The capturing flag is left set until onDestroy.
     */
    private fun stopCaptureAndPlayer() {
        audioPlayerManager.stop()

        aliPlayer?.stop()

        AgoraManager.getRtcEngine().stopPreview()

        webp_effect.stop()

        songTextView_mode2.resetView()

        songTextView_mode3.resetView()
    }

    private fun initVideoPlayer() {
        AppLogger.log("PlayerLine 创建播放器")
        // The listener binds aliPlayer to the texture whenever the surface is available. Returning
        // true from onSurfaceTextureDestroyed tells Android the texture may be released once the
        // player's surface has been cleared.
        texture_player.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                val surface = Surface(surfaceTexture)
                aliPlayer?.setSurface(surface)
                aliPlayer?.redraw()
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                aliPlayer?.redraw()
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                aliPlayer?.setSurface(null)
                return true
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        }

        // Created after the surface listener is attached; the listener's null-safe calls do
        // nothing while aliPlayer is still null.
        aliPlayer = AliPlayerFactory.createAliPlayer(applicationContext)

        // 设置事件回调
        aliPlayer?.setOnCompletionListener { logger.info("播放完成了") }
        aliPlayer?.setOnErrorListener { errorInfo ->
            if (logEnabled) AppLogger.log("Player 出错事件 =" + errorInfo.code)
        }
        aliPlayer?.setOnPreparedListener {
            if (logEnabled) AppLogger.log("Player 准备成功事件 duration=" + aliPlayer?.duration)
        }
        aliPlayer?.setOnVideoSizeChangedListener { _, _ ->
            if (logEnabled) AppLogger.log("Player 视频分辨率变化回调")
            aliPlayer?.redraw()
        }

        aliPlayer?.setOnRenderingStartListener {
            if (logEnabled) AppLogger.log("Player 首帧渲染显示事件")
        }

        aliPlayer?.setOnInfoListener { infoBean ->
            logger.info("InfoListener code=${infoBean.code},msg = ${infoBean.extraMsg},value = ${infoBean.extraValue}")

            // Each start of playback, including every loop, restarts both lyric views, so the
            // lyrics stay in step with the looping mixed video.
            if (infoBean.code == InfoCode.LoopingStart || infoBean.code == InfoCode.AutoPlayStart) {
                // 歌词同步播放
                subtitles?.let {
                    songTextView_mode2.playSubtitles(it, false)
                    songTextView_mode3.playSubtitles(it, false)
                }
            }

            if (infoBean.code == InfoCode.CurrentPosition) {
                tv_currentTime?.text = TimeUtils.formatSeconds(infoBean.extraValue / 1000L)
                // extraValue is the position in ms; for example 15000 of a 60000 ms track gives
                // 25.
                val progress = (infoBean.extraValue.toFloat() / videoDuration * 100).toInt()
                mProgressBar.progress = progress
            }
        }

        // Fills the view and crops the video to keep its aspect ratio.
        aliPlayer?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL

        // 获取配置
        val config: PlayerConfig = aliPlayer?.config ?: return
        // 网络超时、重试次数、最大延迟和起播缓冲时长
        config.mNetworkTimeout = 2 * 1000
        config.mNetworkRetryCount = 100
        config.mMaxDelayTime = 3 * 1000
        config.mStartBufferDuration = 100
        aliPlayer?.config = config
    }

    private fun initViewModel() {
        // 模板信息
        viewModel.tplInfo.observe(this) {
            // Null values are ignored, so the loading view and record state stay unchanged until a
            // template arrives.
            if (it == null) return@observe

            la_loading.gone()

            // Moves the record state to 0 once the template is loaded.
            recordState = 0

            // Shows the record notice after 3 s and hides it 7 s later unless a record tap cancels
            // it first.
            showNoticeJob = lifecycleScope.launch {
                delay(3000L)
                record_notice.visible()
                delay(7000L)
                record_notice.gone()
            }
        }

        // 男女声版本数据
        viewModel.sexTplInfo.observe(this) {
            // Re-enabled before the null check, so a failed voice switch still frees the switch
            // button.
            tv_switch_audio.isEnabled = true
            it ?: return@observe
            subtitles = it.subtitles
            rv_music_title.text = it.title
            rv_music_subtitle.text = it.content
            // 切换按钮文案
            tv_switch_audio.text = if (it.sexType == "Female") "换男声版" else "换女声版"

            // 播放伴奏音频
            audioPath = it.audioPath
            // Turns the preview loop on, since onCompletion replays only while this is true.
            isAudioReady = true
            audioPlayerManager.play(File(audioPath), false)

            tv_pager_title_song.text = it.title
        }

        viewModel.fontStyleLiveData.observe(this) {
            it ?: return@observe
            // A new Typeface is built from the downloaded file for every style change.
            val typeFace = Typeface.createFromFile(it.fontPath)

            rv_music_title.typeface = typeFace
            rv_music_subtitle.typeface = typeFace

            rv_music_title.setTextColor(ColorUtils.parseColor(it.titleColor))
            rv_music_title.setStrokeColor(ColorUtils.parseColor(it.titleStrokeColor))

            songTextView_mode2.setTypeFace(typeFace)
            songTextView_mode3.setTypeFace(typeFace)

            currentFont = it
            // Adds the chosen font to the mapping given to FFmpeg, so the later burn-in can find
            // the font named by fontCode.
            fontMapping[it.fontCode] = it.fontName

            songTextView_mode2.setColors(
                ColorUtils.parseColor(it.color), ColorUtils.parseColor(it.strokeColor),
                ColorUtils.parseColor(it.playColor), ColorUtils.parseColor(it.playStrokeColor)
            )

            songTextView_mode3.setColors(
                ColorUtils.parseColor(it.color), ColorUtils.parseColor(it.strokeColor),
                ColorUtils.parseColor(it.playColor), ColorUtils.parseColor(it.playStrokeColor)
            )
        }

        viewModel.effectInfo.observe(this) {
            // mixEffects later reads effectInfo.value, so clearing it here also turns off the
            // overlay step.
            if (it != null) {
                webp_effect.visible()
                webp_effect.play(UrlHelper.getFullUrl(it.previewUrl), 99999)
            } else {
                webp_effect.gone()
            }
        }

        viewModel.subtitleMode.observe(this) {
            // MODE_MOVE shows mode3 and every other value shows mode2, matching generateSubtitle's
            // MODE_WORD default for a null mode.
            when (it) {
                AssBuilder.MODE_WORD -> {
                    songTextView_mode3.invisible()
                    songTextView_mode2.visible()
                }

                AssBuilder.MODE_MOVE -> {
                    songTextView_mode3.visible()
                    songTextView_mode2.invisible()
                }

                else -> {
                    songTextView_mode3.invisible()
                    songTextView_mode2.visible()
                }
            }
        }

        // Upload progress is shifted up by 90; for example 5 shows as 95 in the dialog.
        viewModel.uploadProgress.observe(this) { progressDialog?.setProgress(it + 90) }

        viewModel.payInfoLiveData.observe(this) {
            // A successful payment starts the branch picked by the last button tapped; a failure
            // without an error object does nothing but re-enable the buttons.
            if (it.isSuccess) {
                if (isIntelligentCreate)
                    uploadMv()
                else
                    checkPermissionWrite()
            } else {
                val error = it.error ?: return@observe
                AppInfoReader.handleError(error)
            }

            create_video.isEnabled = true
            tv_create_intelligent.isEnabled = true
        }

        // 上传结果
        viewModel.createVideoResult.observe(this) {
            // The dialog is dismissed on both success and failure.
            progressDialog?.dismiss()
            if (!it.isSuccess) {
                ToastUtils.show("上传失败，请稍后重试")
                return@observe
            }

            val path = "/record_music/activity/MySingActivity"
            // On success the user is taken to MySingActivity and this screen closes.
            ARouter.getInstance().build(path).navigation()
            finish()
        }

        CallManager.getCallRepository().callState.observe(this) {
            // An outgoing or incoming call closes the screen, which runs onDestroy and releases
            // the camera and recorders.
            if (it == "CALL_CALLING" || it == "CALL_WAIT_ACCEPT") finish()
        }
    }

    private fun checkPermissionWrite() {
        // The callback goes on whatever the result holds; the result is only logged.
        PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            logger.info("获取权限结果$it")
            val info = viewModel.sexTplInfo.value

            // 关闭播放以及采集
            stopCaptureAndPlayer()

            // Built from sexTplInfo's title and the cover path; a null info shows the text "null"
            // as the title.
            progressDialog =
                MVProgressDialog.newInstance("正在生成作品", "${info?.title}", "file://$mixVideoCoverPath")
            progressDialog!!.safeShow(this, "MVProgressDialog")

            // Starts composition from the audio-mixed recording made in recordFinishListener.
            mixEffects(mixVideoPath)
        }
    }

    private fun uploadMv() {
        PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            logger.info("获取权限结果$it")
            // 快速创作的视频地址
            val path = viewModel.tplInfo.value?.quickVideoUrl ?: return@requestPermissions

            val info = viewModel.sexTplInfo.value
            // 关闭播放以及采集
            stopCaptureAndPlayer()

            // Runs intelligentCreateTask on IO with the voice-version data read before capture
            // stopped.
            lifecycleScope.launch(Dispatchers.IO) { intelligentCreateTask(this, path, info) }
        }
    }

    private fun initFonts() {
        // Fonts are copied on IO, and the await returns here on the main thread, so the views
        // below are touched only after the copy finishes.
        lifecycleScope.launch {
            // 将字体文件复制到字体目录
            async(Dispatchers.IO) { FontInstallTask(this@RecordMusicVideoActivity).installFonts() }.await()

            // The folder also keeps the fonts of downloaded styles.
            val files = fontDir.listFiles { file -> file.name in fonts }
            // fontDir is lateinit and is first read here, after installFonts completes. If no
            // listed font file is present, the views keep their default typeface.
            val file = files?.firstOrNull()

            file?.let {
                val typeFace = Typeface.createFromFile(it)

                rv_music_title.typeface = typeFace
                rv_music_subtitle.typeface = typeFace
                songTextView_mode2.setTypeFace(typeFace)
                songTextView_mode3.setTypeFace(typeFace)

                // Colours come from currentFont, which is still the default unless a style was
                // chosen during the install.
                rv_music_title.setTextColor(ColorUtils.parseColor(currentFont.titleColor))
                rv_music_title.setStrokeColor(ColorUtils.parseColor(currentFont.titleStrokeColor))

                songTextView_mode2.setColors(
                    ColorUtils.parseColor(currentFont.color), ColorUtils.parseColor(currentFont.strokeColor),
                    ColorUtils.parseColor(currentFont.playColor), ColorUtils.parseColor(currentFont.playStrokeColor)
                )

                songTextView_mode3.setColors(
                    ColorUtils.parseColor(currentFont.color), ColorUtils.parseColor(currentFont.strokeColor),
                    ColorUtils.parseColor(currentFont.playColor), ColorUtils.parseColor(currentFont.playStrokeColor)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the audio player, camera preview, capture flag, recorder, video player and stop
        // timer, then deletes the record cache folder with every intermediate file.
        audioPlayerManager.release()
        AgoraManager.getRtcEngine().stopPreview()

        AgoraManager.setCapturing(false)
        AgoraManager.releaseRecorder()
        releaseAliPlayer()

        recordDispose?.dispose()

        FileUtils.deleteFile(getRecordCacheDir())
    }

    companion object {
        const val MV_TAG = "ShortMV"
    }
}
