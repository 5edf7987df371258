/*
 * Builds a reusable dialog around any layout resource passed as resID. It fills in a title,
 * message, confirm and cancel buttons, a close icon and loading views, but only where the layout
 * has views with the matching ids. Callers chain the setters, each of which only stores a value
 * and returns the dialog, and then show it. The stored values are applied once, in initView, which
 * onCreate runs when the dialog is first created, so setters called later do not change the views.
 * Free-style and abnormal modes stop that binding early, after the window is sized.
 */
package com.misavex.android.musicscore.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import android.text.method.MovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.dp

/**
 * The window style comes from MuseClearDialogTheme; resID is expected to be one of the companion
 * layout constants, or another layout that uses the same view ids.
 */
class CommonDialog(context: Context, private val resID: Int) : Dialog(context,
        R.style.MuseClearDialogTheme) {
    /**
     * 标题
     */
    private var title: String = context.getString(R.string.splash_hint)

    /**
     * 消息文本
     */
    private var msg: String = ""

    /**
     * 消息居中方式
     */
    private var msgGravity: Int = Gravity.CENTER

    /**
     * 确定按钮文本
     */
    private var confirmText: String = ""

    /**
     * 取消按钮文本
     */
    private var cancelText: String = ""

    /**
     * 确定按钮监听
     */
    private var onPositiveClickListener: DialogInterface.OnClickListener? = null

    /**
     * 取消按钮监听
     */
    private var onNegativeClickListener: DialogInterface.OnClickListener? = null

    /**
     * 是否需要全屏显示
     */
    private var needFullScreen = false

    /**
     * 消息是否是 spanned
     */
    private var spannedMsg: Spanned? = null
    /**
     * Passed to the message view as it is; it stays null unless setMovementMethod is called.
     */
    private var mMethod: MovementMethod? = null

    /**
     * When true, initView only sizes the window to defaultWidthInPx by defaultHeightInPx and
     * returns, so no text, listener or full-screen setting is applied.
     */
    private var totallyFreeStyle: Boolean = false

    /**
     * 450 dp converted to pixels, used as the window width unless the dialog is full screen;
     * setCustomW and totallyFreeStyle overwrite it.
     */
    private var defaultWidthInPx: Int = 450.dp.toInt()
    private var defaultHeightInPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Set to false by abnormalDialog; initView then stops right after sizing the window and leaves
     * the layout's views for the caller to wire.
     */
    private var isNormalDialog: Boolean = true // 是不是正常的弹窗
    var progressText: String = ""
    /**
     * Looks up the window's content FrameLayout on each access and is null when there is no
     * window.
     */
    val contentView: FrameLayout? get() = window?.decorView?.findViewById(Window.ID_ANDROID_CONTENT)

    @SuppressLint("SetTextI18n")
    fun initView() {
        // 黏上内容
        this.setContentView(resID)
        // Checked before needFullScreen, so free style wins over full screen.
        if (totallyFreeStyle) {
            window?.setLayout(defaultWidthInPx, defaultHeightInPx)
            return
        }

        // 定义下基础风格设定吧 - 还有就是全屏了
        window?.apply {
            if (needFullScreen) {
                // Full screen fills both dimensions and hides the status bar, ignoring any custom
                // width or height.
                setLayout(MATCH_PARENT, MATCH_PARENT)
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                setLayout(defaultWidthInPx, defaultHeightInPx)
            }
        }

        if (!isNormalDialog) return// 后面的方法不能用！

        val container = window?.decorView?.findViewById<FrameLayout>(Window.ID_ANDROID_CONTENT)
        val titleView: TextView? = findViewById(R.id.title_muse_dialog)
        if (titleView != null) titleView.text = title

        val msgView: TextView? = findViewById(R.id.msg_muse_dialog)
        if (msgView != null) {
            // A spanned message set through setSpannedMsg wins over the plain msg, whatever order
            // the two setters were called in.
            msgView.text = spannedMsg ?: msg
            msgView.gravity = msgGravity
            msgView.movementMethod = mMethod
        }

        val cancelView: TextView? = findViewById(R.id.cancel_muse_dialog)
        cancelView?.also {
            cancelView.text = cancelText
            // Cancel dismisses first and then calls the negative listener, passing the clicked
            // view's id as the which argument.
            cancelView.click {
                dismiss()
                onNegativeClickListener?.onClick(this@CommonDialog, it.id)
            }
        }

        val confirmView: TextView? = findViewById(R.id.confirm_muse_dialog)
        confirmView?.also {
            confirmView.text = confirmText
            // Confirm does not dismiss; the positive listener has to close the dialog itself if it
            // should go away.
            confirmView.click {
                onPositiveClickListener?.onClick(this@CommonDialog, it.id)
            }
        }

        val closeView: ImageView? = findViewById(R.id.close_dialog)
        closeView?.click {
            dismiss()
        }

        // Only the second loading layout shows its Lottie animation and progress text, so
        // withProgressText must be called before the dialog is first shown.
        if (resID == R.layout.dialog_common_loading_2) {
            val progress: LottieAnimationView? =
                    findViewById(R.id.lottie_loading)

            progress?.apply {
                visibility = View.VISIBLE
            }

            val textPrgress: TextView? =
                    findViewById(R.id.progress_text)
            textPrgress?.apply {
                visibility = View.VISIBLE
                this.text = progressText
            }
        }

    }

    /**
     * Like the other setters, this only stores the value for initView and does not update a dialog
     * that is already shown.
     */
    fun withProgressText(text: String) = apply { progressText = text }

    fun setTitleText(title: String) = apply { this.title = title }

    fun setTitleText(title: Int) = apply { this.title = context.getString(title) }

    /**
     * 设置 span 类消息，以展示富文本，这里设置后 普通 msg 就无效了
     */
    fun setSpannedMsg(spanned: Spanned) = apply { spannedMsg = spanned }

    fun setMessageGravity(gravity: Int) = apply { msgGravity = gravity }

    fun setMessage(message: String) = apply { msg = message }

    fun setMessage(message: Int) = apply { this.msg = context.getString(message) }

    fun setConfirmText(confirm: String) = apply { confirmText = confirm }

    fun setConfirmText(confirm: Int) = apply { this.confirmText = context.getString(confirm) }

    fun setCancelText(cancel: String) = apply { cancelText = cancel }

    fun setCancelText(cancel: Int) = apply { this.cancelText = context.getString(cancel) }

    fun setOnNegativeClickListener(negativeClickListener: DialogInterface.OnClickListener) = apply { onNegativeClickListener = negativeClickListener }

    fun setOnPositiveClickListener(negativeClickListener: DialogInterface.OnClickListener) = apply { onPositiveClickListener = negativeClickListener }

    fun setMovementMethod(movementMethod: MovementMethod) = apply { mMethod = movementMethod }

    /**
     * 手动取消背景的变暗
     */
    fun disableDimBackground() = apply {
        // Acts on the window at once rather than in initView, so it can be chained before or after
        // show.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * 取消 dialog 的默认非强行关闭，不能再点击外围屏蔽或者返回键了
     */
    fun isCancelable(cancelable: Boolean) = apply { this.setCancelable(cancelable) }

    fun setCustomOnDismissListener(listener: DialogInterface.OnDismissListener?) = apply {
        super.setOnDismissListener(listener)
    }

    /**
     * Sizes are in pixels, and all view binding in initView is skipped, so only the bare content
     * layout is shown.
     */
    fun totallyFreeStyle(
            customWidthInPx: Int,
            customHeightInPx: Int) = apply {
        this.totallyFreeStyle = true
        this.defaultWidthInPx = customWidthInPx
        this.defaultHeightInPx = customHeightInPx
    }

    fun setCustomW(customWidthInPx: Int) = apply {
        this.defaultWidthInPx = customWidthInPx
    }

    fun setCustomH(customHeightInPx: Int) = apply {
        this.defaultHeightInPx = customHeightInPx
    }

    fun abnormalDialog() = apply {
        this.isNormalDialog = false
    }

    fun needFullScreen() = apply {
        this.needFullScreen = true
    }

    /**
     * Layout resource ids meant to be passed as resID; JvmField exposes them to Java as static
     * fields. Only COMMON_LOADING_2 gets special handling in initView.
     */
    companion object {
        // 基础弹窗
        @JvmField
        val COMMON_1 = R.layout.dialog_common_1
        @JvmField
        val COMMON_2 = R.layout.dialog_common_2

        @JvmField
        val COMMON_LOADING_1 = R.layout.dialog_common_loading_1
        @JvmField
        val COMMON_LOADING_2 = R.layout.dialog_common_loading_2

        @JvmField
        val LAYOUT_SCORE_GET_SCORE = R.layout.dialog_mnc_ui_img_score
        @JvmField
        val LAYOUT_MNC_UI_PROGRESS = R.layout.dialog_mnc_ui_progress_score
        @JvmField
        val LAYOUT_MNC_UI_INPUT = R.layout.dialog_mnc_ui_input_score

        @JvmField
        val LAYOUT_INPUT_ALBUM_INFO = R.layout.dialog_input_album_info

        // 部分开启权限
        @JvmField
        val REQUEST_PERMISSION = R.layout.dialog_request_permission

        @JvmField
        val SHOW_JIFEN = R.layout.dialog_show_jifen

        @JvmField
        val SHARE_MUSE = R.layout.dialog_share_score

        @JvmField
        val UNREGISTER = R.layout.dialog_unregister_account

        @JvmField
        val PRIVACY_AGREEMENT = R.layout.dialog_privacy_agreement

        @JvmField
        val TAKE_OR_CHOOSE_PHOTO = R.layout.dialog_take_or_choose_photo
        @JvmField
        val VIP_MESSAGE = R.layout.dialog_muse_vip

        @JvmField
        val NO_STORAGE = R.layout.dialog_no_storage
    }
}
