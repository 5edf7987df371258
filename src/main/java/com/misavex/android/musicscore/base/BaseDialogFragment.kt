/*
 * Generic dialog fragment that inflates its view binding through the supplied function and applies
 * display settings kept in private fields. initParams stores them and returns the same instance
 * for chaining; style is read in onCreate, animation in onStart, and cancelability, size, gravity
 * and background in onViewCreated, so settings must be made before showing. Subclasses fill
 * content in initView and initData.
 */
package com.misavex.android.musicscore.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.misavex.android.musicscore.R
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseDialogFragment<VB : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB) : DialogFragment() {

    private var _binding: VB? = null
    lateinit var mContext: Context
    /**
     * Non-null only between onCreateView and onDestroy; reading it outside that window throws.
     */
    val binding: VB
        get() = _binding!!

    /**
     * Fully qualified runtime class name, computed on first use.
     */
    val TAG by lazy { this::class.java.name }
    private var isLoaded = false

    private var cancel = true
    private var gravity = Gravity.CENTER
    private var width = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT
    private var animation: Int = R.style.dialogAnimation
    private var style: Int = R.style.DialogTheme
    private var background = android.R.color.transparent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置弹窗的显示样式
        setStyle(STYLE_NO_TITLE, style)
    }

    override fun onStart() {
        super.onStart()
        // 设置window动画
        dialog?.window?.setWindowAnimations(animation)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置是否可取消
        dialog?.let {
            it.setCancelable(cancel)         // 是否点击返回键 取消弹窗
            it.setCanceledOnTouchOutside(cancel)//是否点击空白处取消弹窗
            setCancelable(cancel)//外层设置
        }

        dialog?.window?.let {
            // A width or height of 0 is treated as WRAP_CONTENT, the same as the default.
            it.setLayout(
                if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else width,
                if (height == 0) ViewGroup.LayoutParams.WRAP_CONTENT else height
            )
            it.setGravity(gravity)  //设置位置
            it.setBackgroundDrawableResource(background)  //设置背景
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, and initData starts only after initView
        // returns.
        lifecycleScope.launch {
            initView()
            initData()
        }
    }

    abstract suspend fun initView()

    abstract suspend fun initData()

    /**
     * Each default is the current field value, so a call changes only the named arguments;
     * initParams(width = 0) keeps gravity and style and yields a wrap-content width.
     */
    fun initParams(
        cancel: Boolean = this.cancel,
        width: Int = this.width,
        height: Int = this.height,
        resId: Int = this.background,
        gravity: Int = this.gravity,
        anim: Int = this.animation,
        style: Int = this.style
    ): BaseDialogFragment<VB> {
        this.animation = anim
        this.style = style
        this.cancel = cancel
        this.width = width
        this.height = height
        this.background = resId
        this.gravity = gravity
        return this
    }

    override fun onDestroy() {
        _binding = null
        // Stops any initView or initData coroutine still running.
        lifecycleScope.cancel()
        super.onDestroy()
    }

}
