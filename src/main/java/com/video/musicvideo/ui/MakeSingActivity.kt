/*
 * Collects a video, a sex choice, a title, a content text and an agreement tick, then turns them
 * into a sing template request. On submit, clickMake checks the inputs and uses FFmpeg on the IO
 * dispatcher to pull the video's audio into a cache folder. uploadOss then uploads that audio, and
 * uploadVideo passes the returned reference and the current form values to MakeSingVM.makeSing.
 * The result comes back through mMakeData, where handleMakeResult either opens the recording
 * screen or shows the returned title and content warnings. A single loadingDialog stays open
 * across all three stages, and each failure branch closes it.
 */
package com.video.musicvideo.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.jni.FFmpegConfig
import com.coder.ffmpeg.utils.FFmpegUtils
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.MakeSingBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.loadRes
import com.jalvitra.shimi.comn.ext.setLetterSpacing
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.upload.UploadUtils
import com.jalvitra.shimi.comn.ui.web.WebActivity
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
import com.video.musicvideo.vm.MakeSingVM
import java.io.File
import kotlinx.android.synthetic.main.act_make_sing.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk23.listeners.textChangedListener

@Route(path = "/record_music/activity/MakeSingActivity")
class MakeSingActivity : BaseVMActivity<MakeSingVM>() {

    /**
     * Holds the picked video. Only the first entry's path is used, both for the thumbnail and for
     * audio extraction. It is replaced in onActivityResult and cleared by ll_del.
     */
    private var selectList: MutableList<LocalMedia> = mutableListOf()

    /**
     * Starts as "Female" to match rl_female, which initViews marks as selected. The two click
     * handlers keep this value and the selection state in step.
     */
    private var sex = "Female"

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun getLayoutId(): Int = R.layout.act_make_sing

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        FFmpegConfig.setDebug(true)
        StatusBarUtils.setTransparent(this)
        // The status bar is made transparent, so the back button is pushed down by the status bar
        // height to stay below it.
        val layoutParams = ivback.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this)
        tvTitle.setLetterSpacing()
        // Taps on the content area are forwarded to root_view, so tapping either one hides the
        // keyboard.
        ll_content.click {
            root_view.performClick()
        }
        root_view.click {
            ScreenUtils.hideKeyboard(this)
        }
        ivback.click {
            finish()
        }
        tv_make.click {
            clickMake()
        }
        rl_female.isSelected = true
        rl_female.click {
            rl_female.isSelected = true
            rl_male.isSelected = false
            sex = "Female"
        }
        rl_male.click {
            rl_female.isSelected = false
            rl_male.isSelected = true
            sex = "Male"
        }
        iv_upload_video.loadRes(R.mipmap.icon_upload_sing_video)
        iv_upload_video.click {
            startChooseVideo()
        }
        iv_agreement_check.click {
            iv_agreement_check.isSelected = !iv_agreement_check.isSelected
        }
        tv_service_rule.click {
            WebActivity.start(this, "https://cdn.app.example/protocol/makeSing.html")
        }
        ll_del.click {
            iv_video_play.gone()
            ll_del.gone()

            selectList.clear()
            iv_upload_video.loadRes(R.mipmap.icon_upload_sing_video)
        }

        // Setting the text inside afterTextChanged fires this listener again. On that second pass
        // the text already starts with 《, so it does not rewrite again.
        et_title.textChangedListener {
            afterTextChanged {
                var content = et_title.text?.trim().toString()
                // The text is wrapped only when it is non-empty and has neither bracket. For
                // example, "abc" becomes "《abc》", while "《abc" stays as it is. Since the content
                // is trimmed first, leading and trailing spaces are dropped from the rewritten
                // text.
                if (content.isNotEmpty() && !content.startsWith("《") && !content.endsWith("》")) {
                    content = "《${content}》"

                    val editable = Editable.Factory.getInstance().newEditable(content)
                    et_title.setText(editable)
                    // Puts the cursor just before the closing 》, so further typing goes inside the
                    // brackets. For "《abc》" (length 5), the cursor goes to index 4.
                    et_title.setSelection(et_title.text.toString().length - 1)
                }

                AppLogger.log(content)
             }
        }

        initVM()
    }

    private fun startChooseVideo() {
        chooseVideo()
    }

    private fun clickMake() {
        // The missing-video warning is set before the agreement check. So both problems can be
        // reported by the same tap.
        tv_video_warning.visibility = if (selectList.isEmpty()) View.VISIBLE else View.GONE
        var canSubmit = selectList.isNotEmpty()
        if (!iv_agreement_check.isSelected){
            ToastUtils.show("请阅读并同意《对口型模版创作协议》")
            canSubmit = false
        }
        if (!canSubmit)return

        if (!loadingDialog.isShowing) {
            loadingDialog.showLoading(false)
        }
        // Read on the main thread before the coroutine starts. The path stays fixed even if the
        // selection changes during extraction.
        val videoUrl = selectList.first().path

        lifecycleScope.launch(Dispatchers.IO){
            // 重置缓存文件夹
            val parentDir = File(CommonInit.instance.application.externalCacheDir, "singAudio")
            // Any earlier extracted audio is deleted, so the folder only holds the file about to
            // be written. listFiles can return null, which the safe call skips.
            if (!parentDir.exists()) {
                parentDir.mkdirs()
            } else {
                parentDir.listFiles()?.forEach {
                    it.delete()
                }
            }

            // The file name is the user id plus the current milliseconds, giving a file such as
            // userId_1700000000000.aac.
            val outputPath = parentDir.path + File.separator + UserUtils.getUserId() + "_" + System.currentTimeMillis() + ".aac"
            Log.i("sing" , "原始的路径$videoUrl, 缓存的路径$outputPath")
            val result = FFmpegCommand.runCmd(FFmpegUtils.extractAudio(videoUrl, outputPath))
            // Both a null result and any non-zero exit code count as failure. In that case the
            // dialog is only closed; no message is shown.
            if (result == null || result != 0){
                Log.i("sing", "分离失败=$result")
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }else{
                Log.i("sing", "onComplete分离成功")
                uploadOss(outputPath)
            }
        }
    }

    private fun getParentCachePath(): String {
        return FileUtils.getCachePath(CommonInit.instance.application) + "/singAudio"
    }

    private fun getCacheAudioPath(): String {
        return "${FileUtils.createDir(getParentCachePath())?.absolutePath}/${UserUtils.getUserId()}_${System.currentTimeMillis()}.aac"
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * The picker allows one video of 6 to 70 seconds and also allows recording with the camera.
     * Its result returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private fun chooseVideo() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .theme(R.style.picture_me_style_single)
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewVideo(true)
            .isCamera(true)
            .compress(true)
            .synOrAsy(true)//同步true或异步false 压缩
            .glideOverride(150, 150)
            .previewEggs(true)
            .minimumCompressSize(100)
            .videoMinSecond(6)
            .videoMaxSecond(70)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    private fun initVM() {
        viewModel.mMakeData.observe(this){
            handleMakeResult(it)
        }
    }

    /**
     * The dialog is closed for every result. When the result is not successful, nothing else
     * happens.
     */
    private fun handleMakeResult(result: ReactiveData<*>) {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }

        result.apply {
            if (isSuccess()){
                val bean = requireT<MakeSingBean>()
                // On success, the returned tplId is passed under IntentParamKey.ID.name, and this
                // screen finishes so Back does not return to the form.
                if (bean.success){
                    // 制作成功
                    ARouter.getInstance().build("/record_music/activity/RecordMusicVideoActivity")
                        .withInt(IntentParamKey.ID.name, bean.tplId)
                        .navigation()
                    finish()
                }else{
                    tv_title_warning.text = bean.titleInvalidMsg
                    // Each warning is shown only when its message is non-empty. A field that
                    // passed validation therefore has its old warning hidden.
                    tv_title_warning.visibility = if (bean.titleInvalidMsg.isNotEmpty()) View.VISIBLE else View.GONE

                    tv_content_warning.text = bean.contentInvalidMsg
                    tv_content_warning.visibility = if (bean.contentInvalidMsg.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun uploadOss(localPath: String) {
        UploadUtils.upload(localPath, "user/voice", object : UploadUtils.Callback() {

            override fun onResult(code: Int, data: String?) {
                // Only SUCCESS with non-null data is success. data is the uploaded file reference
                // passed on to makeSing.
                if (code == UploadUtils.SUCCESS && data != null) {
                    AppLogger.log("音频上传oss成功结果的：$data")
                    // This continues the chain with makeSing. The dialog stays open until
                    // handleMakeResult receives the outcome.
                    uploadVideo(data)
                } else {
                    if (loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                    ToastUtils.show("上传失败，请稍后重试")
                }
            }

            override fun onProgress(current: Long, total: Long) {
                logger.info("上传进度：$current/$total")
            }
        })
    }

    /**
     * Title and content are read when the upload finishes, not when the user tapped submit, so
     * edits made during the upload are included.
     */
    fun uploadVideo(url: String) {
        viewModel.makeSing(
            url,
            sex,
            et_title.text.toString(),
            et_content.text.toString()
        )
    }

    override fun showLoadState(state: NetState) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with CHOOSE_REQUEST is handled. A cancelled pick leaves the previous
        // selection and thumbnail unchanged.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    selectList.clear()

                    selectList = PictureSelector.obtainMultipleResult(data)

                    for (media in selectList) {
                        Log.i("图片-----》", media.path)
                    }

                    // Shows the delete and play icons. ll_del hides them again and restores the
                    // upload placeholder.
                    ll_del.visible()
                    iv_video_play.visible()
                    ImageLoader.loadImage(iv_upload_video, selectList.first().path)
                }
            }
        }
    }
}
