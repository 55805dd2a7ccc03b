/*
 * A centered dialog that cannot be cancelled and shows a title, a description, a cover image and a
 * progress bar during a long task. newInstance packs the texts into the fragment arguments, and
 * initViews reads them back and hands them to renderData. renderData fills the views and starts a
 * coroutine that animates the waiting text. Callers push progress through setProgress while the
 * dialog is showing.
 */
package com.video.musicvideo.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.setBoldText
import com.jalvitra.shimi.comn.utils.AppLogger
import com.jalvitra.shimi.comn.utils.ImageLoader
import com.video.musicvideo.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MVProgressDialog : BaseDialogFragment() {
    
    
    companion object {
        /**
         * 创建MVProgressDialog实例
         * @param title 标题
         * @param content 描述
         * @param image 图片
         * @param imageUrl 图片URL
         */
        fun newInstance(
            title: String,
            content: String,
            image: String,
            imageUrl: String = ""
        ): MVProgressDialog {
            // The values go into the arguments Bundle rather than fields, so they are kept when
            // the system recreates the fragment.
            return MVProgressDialog().apply {
                arguments = Bundle().apply {
                    putString(IntentParamKey.TITLE.name, title)
                    putString(IntentParamKey.CONTENT.name, content)
                    putString(IntentParamKey.IMAGE.name, image)
                    putString(IntentParamKey.URL.name, imageUrl)
                }
            }
        }
    }
    
    
    
    override fun getLayoutId(): Int = R.layout.dialog_mv_progress
    
    override fun configDialog() {
        // 居中显示对话框
        setGravityAndSize(Gravity.CENTER, 40, -2)
    }
    
    override fun initViews() {
        // Back presses and outside taps do not close the dialog, which is why the close icon below
        // calls dismiss() itself.
        isCancelable = false
        
        requireView().findViewById<TextView>(R.id.titleText).setBoldText()

        // Missing arguments become empty strings, and renderData takes an empty image string to
        // mean there is no image to load.
        val title = arguments?.getString(IntentParamKey.TITLE.name) ?: ""
        val image = arguments?.getString(IntentParamKey.IMAGE.name) ?: ""
        val content = arguments?.getString(IntentParamKey.CONTENT.name) ?: ""
        val imageUrl = arguments?.getString(IntentParamKey.URL.name) ?: ""
        
        // 设置初始数据
        renderData(title, content, image, imageUrl)
        
        // 设置关闭按钮点击事件
        requireView().findViewById<ImageView>(R.id.ivClose).click {
            dismiss()
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    /**
     * 渲染数据
     */
    private fun renderData(title: String, content: String, image: String, imageUrl: String = "") {
        AppLogger.log("imageUrl = " + imageUrl)
        // Both sources load into the same cover view. If image and imageUrl are both set, two
        // loads are issued and the imageUrl one is issued last.
        if(image.isNotEmpty()) {
            ImageLoader.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_cover), image)
        }
        if(imageUrl.isNotEmpty()) {
            ImageLoader.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_cover), imageUrl)
        }
        requireView().findViewById<TextView>(R.id.titleText).text = title
        requireView().findViewById<TextView>(R.id.tv_sub_title).text = content

        // lifecycleScope is cancelled when the fragment is destroyed, and that is what stops this
        // loop. Each pass takes 1500 ms and shows one, two and then three dots. The trailing
        // spaces keep every version at 8 characters. 99999 passes last about 41.7 hours.
        lifecycleScope.launch {
            for (index in 0 until 99999) {
                delay(500)
                requireView().findViewById<TextView>(R.id.tv_progress_tips).text = "请耐心等待.  "
                delay(500)
                requireView().findViewById<TextView>(R.id.tv_progress_tips).text = "请耐心等待.. "
                delay(500)
                requireView().findViewById<TextView>(R.id.tv_progress_tips).text = "请耐心等待..."
            }
        }
    }
    
    /**
     * 设置进度
     */
    fun setProgress(progress: Int) {
        // isAtLeast(CREATED) is false in INITIALIZED and DESTROYED, so updates that arrive before
        // creation or after destruction are skipped.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            requireView().findViewById<ProgressBar>(R.id.pb_mv).progress = progress
        }
    }

}
