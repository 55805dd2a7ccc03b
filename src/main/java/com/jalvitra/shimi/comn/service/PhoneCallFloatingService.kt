/*
 * Shows a small draggable overlay window for an ongoing call and fills it from the shared call
 * view model. onCreate sizes and places the window's layout params. The first start command that
 * has overlay permission inflates and adds the view, then registers LiveData observers. These
 * observers show the other party's avatar for voice calls, or attach the remote video or a
 * placeholder. A touch listener moves the window inside margins, and after a drag, animationToSide
 * slides it to the nearer side; a tap opens the call activity. layoutParams is shared by onCreate,
 * the touch listener and the animator, and onDestroy removes the view and clears the view model's
 * floating listener.
 */
package com.jalvitra.shimi.comn.service

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleService

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.agora.AgoraManager
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.DisplayUtils
import com.jalvitra.shimi.comn.manager.CallManager
import com.jalvitra.shimi.comn.utils.AppLogger
import com.jalvitra.shimi.comn.utils.ImageLoader
import com.jalvitra.shimi.comn.utils.ScreenUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionUtils
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel

import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import kotlin.math.abs

class PhoneCallFloatingService : LifecycleService(), View.OnClickListener {

    private var windowManager: WindowManager? = null
    private var display: View? = null
    /**
     * Reset on each ACTION_DOWN and set once the finger leaves the touch slop; it decides both
     * whether ACTION_UP snaps to a side and whether the touch is consumed.
     */
    private var dragged: Boolean = false
    private var mContainer: ViewGroup? = null
    private var sdvHead: SimpleDraweeView? = null
    private var ivVoiceFloat: ImageView? = null

    /**
     * Kept so that a new snap cancels one still running, instead of two animators writing
     * layoutParams.x at once.
     */
    private var sideAnimator: ValueAnimator? = null  // 记录当前动画
    /**
     * The one params object passed to addView and to every updateViewLayout; with TOP|START
     * gravity, x and y are pixel offsets from the top-left corner.
     */
    private var layoutParams = WindowManager.LayoutParams()

    // 左右边距（与图标边缘的距离）
    private val mHorizontalMargin = DisplayUtils.intDpToPx(15)
    // 顶部安全边距（避免遮挡状态栏）
    private val mTopMargin = DisplayUtils.intDpToPx(45)
    // 底部安全边距（避免遮挡导航栏）
    private val mBottomMargin = DisplayUtils.intDpToPx(55)

    /**
     * Stays true until showFloatingWindow has added the view, so each start command without
     * permission tries again.
     */
    private var needsSetup = true

    /**
     * Fetched once when the service object is built; call type, role, user and call data are all
     * read through it.
     */
    private val mVoiceChatViewModel: PhoneCallViewModel = CallManager.getPhoneCallViewModel()

    /**
     * 吸附动画
     */
    private fun animationToSide() {
        // Which side wins depends on the window's centre, not its left edge.
        val screenCenterX = ScreenUtils.getScreenWidth() / 2

        // 安全检查
        if (display == null || !display!!.isAttachedToWindow) return

        // Example: screen 1080 px, 60 dp window at density 3 is 180 px, margin 45 px; at x = 600
        // the centre is 690 > 540, so the target is 1080 - 45 - 180 = 855.
        val viewCenterX = layoutParams.x + (display?.width ?: 0) / 2

        // 确定目标X坐标（左边/右边吸附）
        val targetX = if (viewCenterX > screenCenterX) {
            // 右侧吸附：屏幕右边缘 - 视图宽度 - 右边距
            ScreenUtils.getScreenWidth() - mHorizontalMargin - layoutParams.width
        } else {
            // 左侧吸附：左边距
            mHorizontalMargin
        }

        // 取消之前的动画
        sideAnimator?.cancel()

        // 创建动画
        sideAnimator = ValueAnimator.ofInt(layoutParams.x, targetX)
            .apply {
                addUpdateListener {
                    // ofInt yields Int values; the 0 fallback only applies if the cast fails.
                    layoutParams.x = animatedValue as? Int ?: 0
                    // 更新布局
                    if (display?.isAttachedToWindow == true) {
                        // updateViewLayout throws for a view that is not attached, so frames after
                        // the view has been removed are skipped.
                        windowManager?.updateViewLayout(display!!, layoutParams)
                    }
                }
                duration = 200L  // 200ms 动画时长
            }
        sideAnimator?.start()
    }

    private fun setupRemoteVideo(uid: Int, realUser: Boolean) {
        // Does nothing until showFloatingWindow has found the container.
        val container = mContainer ?: return
        if (realUser) {
            // Creates an Agora texture view, adds it full size and binds it to the remote uid; the
            // tag keeps that uid on the view.
            val textureView: TextureView =
                RtcEngine.CreateTextureView(baseContext.applicationContext)
            container.addView(textureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            AgoraManager.getRtcEngine().setupRemoteVideo(VideoCanvas(textureView, 1, uid))
            textureView.tag = uid
        } else {
            // Users who are not real get a placeholder with its first title replaced and the
            // second hidden, and no video is bound.
            val placeholder = LayoutInflater.from(this).inflate(R.layout.view_no_real_user, null)
            placeholder.findViewById<TextView>(R.id.tv_real_title_01).text =
                "对方未实名认证无法显示画面"
            placeholder.findViewById<TextView>(R.id.tv_real_title_02).gone()
            container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * 显示floating
     */
    private fun showFloatingWindow() {
        // Without overlay permission nothing is inflated and needsSetup stays true.
        if (PermissionUtils.hasOverlayPermission(this)) {
            // 获取根布局
            val floatingView = LayoutInflater.from(this).inflate(R.layout.view_call_floating, null)
            display = floatingView
            // The view is added with the size and position set in onCreate before its children are
            // looked up.
            windowManager?.addView(floatingView, layoutParams)
            mContainer = display!!.findViewById<ViewGroup?>(R.id.cv_voice_service)
            sdvHead = display!!.findViewById<SimpleDraweeView?>(R.id.sdv_head)
            ivVoiceFloat = display!!.findViewById<ImageView>(R.id.iv_voice_float)
            display!!.setOnTouchListener(FloatingOnTouchListener())
            display!!.setOnClickListener(this)
            needsSetup = false
        }
    }

    /**
     * 设置显示内容
     */
    private fun showViewBasic(bean: NetCallBean) {
        // Only "Voice" calls show the avatar and voice icon; any other type hides both so the
        // video container shows.
        if (bean.callType == "Voice") {
            // The avatar is the other party's: the receiver's when this side is calling, the
            // caller's when called; any other role gives an empty picture.
            val headPic = if (mVoiceChatViewModel.getCallRole() == "CALLING") {
                //主叫
                bean.receiverInfo.headPic
            } else if (mVoiceChatViewModel.getCallRole() == "CALLED") {
                //被叫
                bean.callerInfo.headPic
            } else {
                ""
            }
            ivVoiceFloat?.visible()
            sdvHead?.visible()
            sdvHead?.let { ImageLoader.loadImage(it, headPic, 60f, 60f) }
        } else {
            ivVoiceFloat?.gone()
            sdvHead?.gone()
        }
    }

    private fun showViewState(state: String) {
        when (state) {
            "CALL_ACCEPT" -> {
                // Only the placeholder for a user who is not real is added here; real users get
                // their video through the remote video observer.
                if (state == "CALL_ACCEPT" && mVoiceChatViewModel.getCallType() == "Video") {
                    val chatUser = mVoiceChatViewModel.getChatUser().value
                    // A missing chat user counts as not real.
                    val realUser = if (chatUser == null) {
                        false
                    } else {
                        chatUser.realUser
                    }
                    if (!realUser) {
                        setupRemoteVideo(
                            0,
                            false
                        )
                    }
                }
            }

            "CALL_CALLING" -> {

            }

            "CALL_WAIT_ACCEPT" -> {

            }

            "CALL_CLOSE" -> {

            }

            else -> {

            }
        }
    }


    /**
     * Returns no binder, so the service is only used through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            // The bundle marks that the call activity was opened from the floating window.
            R.id.cv_voice_service -> {
                val mBundle = Bundle()
                mBundle.putString("From_Floating", "True")
                ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity").with(mBundle).navigation()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // 获取WindowManager
        windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // 设置LayoutParams(全局变量）相关参数
        layoutParams.format = PixelFormat.RGBA_8888 // 使用RGBA_8888格式，显示半透明效果，避免出现底色边框

        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26; older systems use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY // 8.0+ 专用类型
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.gravity = Gravity.TOP or Gravity.START
        // Touches outside the window go to the windows behind it, and the window never takes key
        // focus.
        layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 允许 View 外事件穿透
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 焦点事件由Activity处理，返回、Home等按键有效
                )


        // The call type is read once here, so the window keeps this size for the life of the
        // service: 90×160 dp for video, 60×60 dp otherwise.
        if (mVoiceChatViewModel.getCallType() == "Video") {
            layoutParams.width = DisplayUtils.intDpToPx(90)
            layoutParams.height = DisplayUtils.intDpToPx(160)
        } else {
            layoutParams.width = DisplayUtils.intDpToPx(60)
            layoutParams.height = DisplayUtils.intDpToPx(60)
        }

        // Starts at the right margin, 110 dp above the bottom after subtracting the status bar and
        // the window height.
        layoutParams.x = ScreenUtils.getScreenWidth() - layoutParams.width - mHorizontalMargin
        layoutParams.y =
            ScreenUtils.getScreenHeight() - StatusBarUtils.getStatusBarHeight(this) - layoutParams.height - DisplayUtils.intDpToPx(110)
    }

    override fun onDestroy() {
        val floatingView = display
        if (floatingView != null) {
            // Removes the view only if showFloatingWindow added one.
            windowManager?.removeView(floatingView)
        }
        mVoiceChatViewModel.setFloatingListener(null)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (needsSetup) {
            showFloatingWindow()
            // Without the overlay permission nothing was shown: the observers wait for the start
            // that shows the window, so a retry does not register them again.
            if (needsSetup) return super.onStartCommand(intent, flags, startId)
            // Observers are tied to this service's lifecycle, so they stop when it is destroyed.
            mVoiceChatViewModel.getCallState().observe(this) {
                AppLogger.log("当前的电话状态=$it")
                if (it == null) {
                    return@observe
                }
                showViewState(it)
            }
            mVoiceChatViewModel.getNetCallInfo().observe(this) {
                if (it == null) return@observe
                showViewBasic(it)
            }

            // Every non-null remote video event adds one more child to the container for its uid.
            mVoiceChatViewModel.getRemoteVideoInfo().observe(this) {
                if (it == null) return@observe
                val chatUser = mVoiceChatViewModel.getChatUser().value
                val realUser = if (chatUser == null) {
                    false
                } else {
                    chatUser.realUser
                }
                setupRemoteVideo(it.uid, realUser)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private inner class FloatingOnTouchListener : View.OnTouchListener {
        /**
         * The last* pair tracks the previous event for move deltas; the down* pair stays at the
         * press point for the slop test.
         */
        private var lastRawX = 0f
        private var lastRawY = 0f
        private var downRawX = 0f
        private var downRawY = 0f
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            val x: Float
            val y: Float
            if (view == null) return false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    downRawX = event.rawX
                    downRawY = event.rawY
                    dragged = false
                }

                MotionEvent.ACTION_MOVE -> {
                    x = event.rawX
                    y = event.rawY
                    // A press becomes a drag once the finger leaves the touch slop around where it
                    // went down; a press that stays inside it is a tap, however long it lasts.
                    val slop = ViewConfiguration.get(view.context).scaledTouchSlop
                    if (abs(x - downRawX) > slop || abs(y - downRawY) > slop) {
                        dragged = true
                    }
                    val deltaX = x - lastRawX
                    val deltaY = y - lastRawY

                    lastRawX = x
                    lastRawY = y

                    // 计算新位置
                    var newX = (layoutParams.x + deltaX).toInt()
                    var newY = layoutParams.y + deltaY.toInt()

                    // 实时边界限制
                    val maxX = ScreenUtils.getScreenWidth() - mHorizontalMargin - layoutParams.width
                    // Example: with margin 45 and width 180 on a 1080 px screen, maxX is 855, so a
                    // newX of 900 becomes 855 and one of 20 becomes 45.
                    val maxY = ScreenUtils.getDisplayHeight() - StatusBarUtils.getStatusBarHeight(view.context) -
                            mBottomMargin - layoutParams.height

                    // 限制X坐标（防止移出屏幕）
                    newX = when {
                        newX < mHorizontalMargin -> mHorizontalMargin
                        newX > maxX -> maxX
                        else -> newX
                    }

                    // 限制Y坐标（顶部和底部边界）
                    newY = when {
                        newY < mTopMargin -> mTopMargin
                        newY > maxY -> maxY
                        else -> newY
                    }

                    layoutParams.x = newX
                    layoutParams.y = newY

                    // 更新悬浮窗位置
                    windowManager?.updateViewLayout(view, layoutParams)
                }

                MotionEvent.ACTION_UP -> {
                    // A tap never snaps; only a drag starts the side animation.
                    if (dragged) {
                        animationToSide()  // 松手后吸附
                    }
                }
            }

            // The return value decides whether the touch is consumed. A tap returns false on
            // ACTION_UP, so the view's OnClickListener still gets it. Drags are consumed and never
            // reach onClick.
            return dragged
        }
    }
}
