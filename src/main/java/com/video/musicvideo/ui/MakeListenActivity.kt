/*
 * Lets the user pick one video and one cover image, pulls the audio out of the video with FFmpeg,
 * converts it to MP3, uploads the audio and the cover to remote storage, and then submits the
 * title, description, audio URL and cover URL through the view model. Both picker buttons set
 * isPic and then open PictureSelector with the same request code, so onActivityResult reads isPic
 * to decide whether to fill picList or selectList. The cover is uploaded as soon as it is picked,
 * and picUrl is filled in when that upload succeeds. Pressing make runs clickMake, which checks
 * the inputs, runs FFmpeg off the main thread, then calls uploadVideo, then sendToService, and
 * finally the mMakeData observer, which either switches to the success layout or shows the
 * server's per-field messages. Until upload_success is visible, both the back icon and the system
 * back button ask for confirmation before leaving.
 */
package com.video.musicvideo.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.utils.FFmpegUtils
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.base.dialog.MyAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.MakeListenBean
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.loadRes
import com.jalvitra.shimi.comn.ext.setBoldText
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.DisplayUtils
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.upload.UploadUtils
import com.jalvitra.shimi.comn.utils.AppLogger
import com.jalvitra.shimi.comn.utils.FileUtils
import com.jalvitra.shimi.comn.utils.ImageLoader
import com.jalvitra.shimi.comn.utils.ScreenUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.video.musicvideo.R
import com.video.musicvideo.vm.MakeListenVM

import java.io.File

import kotlinx.android.synthetic.main.activity_make_listen.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.sdk23.listeners.textChangedListener

@Route(path = "/record_music/activity/MakeListenActivity")
class MakeListenActivity : BaseVMActivity<MakeListenVM>() {

    /**
     * Holds the picked video. It is filled only by onActivityResult when isPic is false and
     * emptied by ll_del. clickMake treats an empty list as "no video" and uses first().path as the
     * FFmpeg input.
     */
    private var selectList: MutableList<LocalMedia> = ArrayList()

    //true图片，false视频
    private var isPic = false

    /**
     * Created lazily on first use. clickMake shows it, and every failure path, the mMakeData
     * observer and onDestroy dismiss it, each one checking isShowing first.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * picList is the local cover selection and picUrl is the remote URL of the uploaded cover.
     * picUrl stays "" until uploadPicToOss succeeds, and ll_del_pic resets both.
     */
    private var picList: MutableList<LocalMedia> = ArrayList()
    private var picUrl: String = ""

    override fun getLayoutId() = R.layout.activity_make_listen

    /**
     * Left empty because this screen reports progress through loadingDialog instead.
     */
    override fun showLoadState(state: NetState) {
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        // The back icon is pushed down by the status bar height, and ll_content by the status bar
        // height plus 44 dp, so neither sits under the translucent status bar.
        StatusBarUtils.setDarkState(this)
        (ivback.layoutParams as ConstraintLayout.LayoutParams).topMargin = StatusBarUtils.getStatusBarHeight(this)
        tvTitle.setBoldText()
        (ll_content.layoutParams as RelativeLayout.LayoutParams).topMargin =
            StatusBarUtils.getStatusBarHeight(this) + DisplayUtils.intDpToPx(44)
        // Taps on the content area are passed on to root_view, whose click handler hides the soft
        // keyboard.
        ll_content.click {
            root_view.performClick()
        }
        root_view.click {
            ScreenUtils.hideKeyboard(this)
        }
        // Once upload_success is visible, the work has been submitted and nothing can be lost, so
        // the screen closes without asking. This mirrors onBackPressed.
        ivback.click {
            if (upload_success.isVisible) {
                finish()
            } else {
                MyAlertDialog(this).showConfirm(
                    "当前作品在编辑中，退出将丢失内容，确定是否退出",
                    MyAlertDialog.Callbacks(
                        sureBlock = {
                            finish()
                        }),
                    "退出提醒",
                    "坚持退出",
                    "取消",
                )
            }
        }
        tv_make.click {
            clickMake()
        }
        tvMy.click {
            ARouter.getInstance().build("/app/activity/MyListenParentFragment").navigation()
        }
        // Both pickers start with the same placeholder image, and each delete button restores it.
        iv_upload_pic.loadRes(R.mipmap.icon_upload_sing_video)
        iv_upload_pic.click {
            isPic = true
            pickMedia()
        }
        // Removing the cover clears both picList and picUrl, so the next clickMake shows the
        // "upload a cover" warning and stops.
        ll_del_pic.click {
            ll_del_pic.gone()
            picList.clear()
            picUrl = ""
            iv_upload_pic.loadRes(com.video.musicvideo.R.mipmap.icon_upload_sing_video)
        }
        iv_upload_video.loadRes(R.mipmap.icon_upload_sing_video)
        iv_upload_video.click {
            isPic = false
            pickMedia()
        }
        // Removing the video empties selectList, so clickMake then shows tv_video_warning and
        // returns early.
        ll_del.click {
            iv_video_play.gone()
            ll_del.gone()
            selectList.clear()
            iv_upload_video.loadRes(com.video.musicvideo.R.mipmap.icon_upload_sing_video)
        }
        // Live character counter for the title. For example, 7 typed characters display as "7/15",
        // and a null Editable counts as 0.
        et_title.textChangedListener {
            afterTextChanged {
                tv_num_title.text = "${it?.length ?: 0}/15"
            }
        }
        // Same counter for the description, shown against 50. For example, 23 characters display
        // as "23/50".
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_num_hint.text = "${s?.length ?: 0}/50"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Registers the result observer once, after all views are wired.
        initVM()
    }

    /**
     * Checks the inputs before the long-running work. tv_pic_warning appears whenever picUrl is
     * still empty, but it only blocks submission when picList is also empty. For example, if a
     * cover was picked but its upload has not finished yet, the warning is shown while isFull
     * stays true, and the flow continues.
     */
    private fun clickMake() {

        tv_video_warning.visibility = if (selectList.isEmpty()) View.VISIBLE else View.GONE
        var isFull = selectList.isNotEmpty()
        tv_pic_warning.visibility = if (picUrl.isEmpty()) View.VISIBLE else View.GONE
        if (picUrl.isEmpty() && picList.isEmpty()) {
            tv_pic_warning.text = "请上传作品配图"
            isFull = false
        }
        if (!isFull) {
            return
        }
        // Guards against showing the dialog twice if make is pressed again while a run is in
        // progress.
        if (!loadingDialog.isShowing) {
            loadingDialog.showLoading(false)
        }
        // The video path is read on the main thread before the IO coroutine starts, so later
        // changes to selectList do not affect this run.
        val path = selectList.first().path
        //从视频中分离出音频，转为mp3后上传
        lifecycleScope.launch(Dispatchers.IO) {
            //清除原有的缓存文件
            val cacheDir = File(CommonInit.getInstance().getContext().externalCacheDir, "singAudio")
            // Each run empties singAudio first, so the directory holds only the files of the
            // current attempt. Only its direct entries are deleted.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            } else {
                cacheDir.listFiles()?.let {
                    for (file in it) {
                        file.delete()
                    }
                }
            }
            // The intermediate AAC file is named from the user id and the current time in
            // milliseconds, which keeps names distinct between runs.
            val audioPath =
                cacheDir.path + File.separator + UserUtils.getUserId() + "_" + System.currentTimeMillis() + ".aac"
            Log.i("sing", "原始的路径" + path + ", 缓存的路径" + audioPath)
            val cmd: Array<String> = FFmpegUtils.extractAudio(path, audioPath)
            // runCmd returns a nullable code. Only a non-null 0 counts as success; null or any
            // other value logs the code and closes the dialog without a toast.
            val result = FFmpegCommand.runCmd(cmd)
            if (result != null && result == 0) {
                // The MP3 name takes a fresh timestamp, so it can differ from the AAC name in both
                // the number and the extension.
                val mp3Path =
                    cacheDir.path + File.separator + UserUtils.getUserId() + "_" + System.currentTimeMillis() + ".mp3"
                // The child coroutine inherits Dispatchers.IO from the launching scope. It waits
                // 100 ms and then converts the AAC file to MP3.
                launch {
                    delay(100)
                    val cmd1: Array<String> =
                        FFmpegUtils.audio2Mp3lame(audioPath, mp3Path)
                    val result1 = FFmpegCommand.runCmd(cmd1)
                    if (result1 == null || result1 != 0) {
                        Log.i("sing Change to Mp3", "分离失败=$result1")
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                    } else {
                        // Called from the IO coroutine. The upload result arrives later through
                        // the UploadUtils callback.
                        uploadVideo(mp3Path)
                    }
                }
            } else {
                Log.i("sing", "分离失败=$result")
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    private fun getParentCachePath(): String {
        return "${FileUtils.getCachePath(CommonInit.getInstance().getContext())}/singAudio"
    }

    private fun getCacheAudioPath(): String {
        val parentPath = getParentCachePath()
        return FileUtils.createDir(parentPath)?.absolutePath + "/" + UserUtils.getUserId() + "_" + System.currentTimeMillis() + ".aac"
    }

    private fun initVM() {
        // The dialog is dismissed for every emission. If isSuccess is false, nothing else changes.
        // When bean.success is true, the editing UI is swapped for upload_success, which also
        // makes back navigation skip the confirmation. Otherwise each server message is written to
        // its warning view, and any empty message hides that view.
        viewModel.mMakeData.observe(this) {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            if (it.isSuccess) {
                val bean = it.requireT<MakeListenBean>()
                if (bean.success) {
                    ns_content.gone()
                    ll_bottom.gone()
                    upload_success.visible()
                    tvTitle.gone()
                    tvMy.gone()
                    ivback.setImageResource(R.mipmap.ic_back_black_no_circle)
                } else {
                    tv_title_warning.text = bean.audioTitleMsg
                    tv_title_warning.visibility =
                        if (bean.audioTitleMsg.isNotEmpty()) View.VISIBLE else View.GONE
                    tv_content_warning.text = bean.audioDescMsg
                    tv_content_warning.visibility =
                        if (bean.audioDescMsg.isNotEmpty()) View.VISIBLE else View.GONE
                    tv_pic_warning.text = bean.audioCoverMsg
                    tv_pic_warning.visibility =
                        if (bean.audioCoverMsg.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Opens the gallery for exactly one video. The existing comments describe the 60 and 3600
     * values as the duration range, in seconds, of videos shown.
     */
    private fun chooseVideo() {
        // 进入相册 以下是例子：不需要的api可以不写
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .theme(R.style.picture_me_style_single)// 主题样式设置 具体参考 values/styles
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
            .previewVideo(true)// 是否可预览视频
            .isCamera(true)// 是否显示拍照按钮
            .compress(true)// 是否压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .glideOverride(150, 150)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .videoMinSecond(60)//显示多少秒以内的视频or音频也可适用
            .videoMaxSecond(3600)//显示多少秒以内的视频or音频也可适用
            .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the gallery for one image, cropped to a fixed 1:1 frame. Photos taken with the camera
     * are saved with a .png suffix.
     */
    private fun choosePic() {
        // 进入相册 以下是例子：不需要的api可以不写
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .theme(R.style.picture_me_style_single)// 主题样式设置 具体参考 values/styles
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
            .previewImage(false)// 是否可预览图片
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
            .enableCrop(true)// 是否裁剪
            .compress(true)// 是否压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .glideOverride(150, 150)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .isGif(false)// 是否显示gif图片
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .scaleEnabled(true)
            .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Callers must set isPic before calling this, because onActivityResult later reads the same
     * flag to route the result.
     */
    private fun pickMedia() {
        if (isPic) {
            choosePic()
        } else {
            chooseVideo()
        }
    }

    /**
     * Only RESULT_OK with CHOOSE_REQUEST is handled. A cancelled picker leaves the current
     * selections as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    if (isPic) {
                        picList.clear()
                        // The clear() above empties the old list object, and this line then
                        // replaces it with the list returned by the picker.
                        picList = PictureSelector.obtainMultipleResult(data)
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                        for (media in picList) {
                            Log.i("图片-----》", media.path)
                        }
                        val path: String
                        // The path is chosen from the crop and compress flags. Cut but not
                        // compressed gives cutPath, compressed (whether cut or not) gives
                        // compressPath, and neither gives the original path.
                        val media = picList.first()
                        path = if (media.isCut && !media.isCompressed) {
                            // 裁剪过
                            media.cutPath
                        } else if (media.isCompressed || media.isCut && media.isCompressed) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            media.compressPath
                        } else {
                            // 原图
                            media.path
                        }
                        ll_del_pic.visible()
                        ImageLoader.loadImage(iv_upload_pic, path)
                        // The upload starts right away, before make is pressed. picUrl is filled
                        // in asynchronously once storage reports success.
                        uploadPicToOss(path)
                    } else {
                        selectList.clear()
                        // 图片、视频、音频选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data)
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                        for (media in selectList) {
                            Log.i("图片-----》", media.path)
                        }
                        // Shows the delete and play overlays. The thumbnail is loaded from the
                        // video's original path.
                        ll_del.visible()
                        iv_video_play.visible()
                        ImageLoader.loadImage(iv_upload_video, selectList.first().path)
                    }
                }
            }
        }
    }

    /**
     * Uploads the cover under the "user/cover" prefix. Progress is only logged.
     */
    private fun uploadPicToOss(localPath: String) {
        UploadUtils.upload(
            localPath,
            "user/cover",
            object : UploadUtils.Callback() {
                override fun onProgress(process: Long, total: Long) {
                    logger.info("上传进度：$process/$total")
                }

                override fun onResult(status: Int, ossUrl: String?) {
                    if (status == UploadUtils.SUCCESS && ossUrl != null) {
                        AppLogger.log("图片上传oss成功结果的：$ossUrl")
                        // picUrl changes only on SUCCESS with a non-null URL. A failed upload
                        // leaves the previous value in place.
                        picUrl = ossUrl
                    }
                }
            })
    }

    /**
     * Uses the same confirmation as the back icon. Returning early here stops the default back
     * handling until the user confirms.
     */
    override fun onBackPressed() {
        if (!upload_success.isVisible) {
            MyAlertDialog(this).showConfirm(
                "当前作品在编辑中，退出将丢失内容，确定是否退出",
                MyAlertDialog.Callbacks(sureBlock = {
                    finish()
                }),
                "退出提醒",
                "坚持退出",
                "取消",
            )
            return
        }
        super.onBackPressed()
    }

    /**
     * audioPath: 本地mp3音频文件路径
     * 使用MP3格式上传
     */
    private fun uploadVideo(audioPath: String) {
        // Uploads the converted MP3 under the "user/voice" prefix.
        UploadUtils.upload(
            audioPath,
            "user/voice",
            object : UploadUtils.Callback() {
                override fun onProgress(process: Long, total: Long) {
                    logger.info("上传进度：$process/$total")
                }

                override fun onResult(status: Int, ossUrl: String?) {
                    // Only SUCCESS with a non-null URL goes on to the server call. Anything else
                    // closes the loading dialog and shows a retry toast.
                    if (status == UploadUtils.SUCCESS && ossUrl != null) {
                        AppLogger.log("音频上传oss成功结果的：$ossUrl")
                        sendToService(ossUrl)
                    } else {
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        ToastUtils.show("上传失败，请稍后重试")
                    }
                }
            })
    }

    /**
     * Reads the title, description and picUrl at the moment it is called, after the audio upload,
     * so any edits and any cover upload that finished before then are included.
     */
    fun sendToService(path: String) {
        viewModel.makeListen(
            path,
            et_title.text.toString(),
            et_content.text.toString(),
            picUrl
        )
    }

    /**
     * Dismisses a dialog that is still showing, so it does not outlive the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }
}
