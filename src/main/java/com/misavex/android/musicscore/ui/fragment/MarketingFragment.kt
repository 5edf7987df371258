/*
 * Shows a QR code for a market link built from the user id, plus a bottom sheet of share targets.
 * The sheet has a peek height of 0, so collapsed means hidden. It opens when the view is created
 * and again from the toolbar share item. A mask behind it fades with the slide offset and, while
 * the sheet is expanded, collapses it on a tap. Each share handler sets the U_HAS_SHARED
 * preference before leaving the app, and onResume reads and clears that flag to collapse the sheet
 * and confirm the share.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.zxing.EncodeHintType
import com.jakewharton.rxbinding3.view.clicks
import com.king.zxing.util.CodeUtils
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.base.BasePresenter
import com.misavex.android.musicscore.util.AccountUtil
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.bus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class MarketingFragment : BaseFragment<BasePresenter>() {
    /**
     * Assigned only inside the block posted in onViewCreated, after the image view has been
     * measured.
     */
    private lateinit var qrCode: Bitmap
    /**
     * Assigned in setupViews, so it can be used only after onViewCreated has run.
     */
    lateinit var touchListener: View.OnTouchListener
    /**
     * Initialized in setupViews, and onResume relies on onViewCreated having run before it in the
     * fragment lifecycle.
     */
    private lateinit var behavior: BottomSheetBehavior<View>

    @SuppressLint("CheckResult")
    private fun setupViews() {
        touchListener = View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (behavior.state != STATE_COLLAPSED) {
                    behavior.state= STATE_COLLAPSED
                }
            }
            // Returning true consumes the whole gesture, so touches on the mask never reach the
            // views behind it.
            true
        }

        behavior = BottomSheetBehavior.from(requireView().findViewById(ViewIds.marketing_dialog))
        // With zero peek height, the collapsed state shows nothing of the sheet.
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(object : BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset in -1.0f..1.0f) {
                    val maskView = requireView().findViewById<ImageView>(ViewIds.mask_view_marketing)
                    // Alpha follows the offset: 0.5 gives 127 and full expansion at 1.0 gives 255,
                    // so the mask darkens as the sheet rises.
                    maskView.background.alpha = (slideOffset * 255).toInt()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val maskView = requireView().findViewById<ImageView>(ViewIds.mask_view_marketing)
                if (newState == STATE_EXPANDED) {
                    // The mask reacts to taps only while the sheet is fully expanded, and every
                    // other state removes the listener.
                    maskView.setOnTouchListener(touchListener)
                } else {
                    maskView.setOnTouchListener(null)
                }
            }
        })

        requireView().findViewById<Toolbar>(ViewIds.tool_bar_marketing).setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.share_menu -> {
                    // Returning true marks the share item as handled, while other items fall
                    // through with false.
                    behavior.state = STATE_EXPANDED
                    true
                }
                else -> false
            }
        }

        // The icons are taken by index, so getShareIcons must return at least three drawables, in
        // this order.
        AppUtils.getShareIcons(requireActivity()).let { icons ->
            requireView().findViewById<TextView>(ViewIds.marketing_we_chat).setCompoundDrawablesRelative(null, icons[0], null, null)
            requireView().findViewById<TextView>(ViewIds.marketing_we_chat_moment).setCompoundDrawablesRelative(null, icons[1], null, null)
            requireView().findViewById<TextView>(ViewIds.marketing_qq).setCompoundDrawablesRelative(null, icons[2], null, null)
        }

        requireView().findViewById<TextView>(ViewIds.marketing_qr_code).visibility = View.GONE

        requireView().findViewById<TextView>(ViewIds.marketing_qq).clicks().throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
            if (AppUtils.getTencent().isQQInstalled(activity)) {
                // The flag is set before the share UI opens, so onResume can tell on return that a
                // share was started.
                AccountUtil.AccountHolder.getInstance().put("U_HAS_SHARED", true)
                val bundle = Bundle()
                bundle.putInt("req_type", 1)
                bundle.putString("title", getString(R.string.app_name))
                bundle.putString("summary", getString(R.string.slogan))
                // The target is the market URL formatted with the current user id, the same link
                // that is encoded in the QR code.
                bundle.putString("targetUrl", getString(R.string.market_url, AccountUtil.AccountHolder.getInstance().getUId()))
                bundle.putInt("cflag", 2)
                // An error in this share is reported by QqShareListener as a toast.
                AppUtils.getTencent().shareToQQ(requireActivity(), bundle, QqShareListener())
            } else {
                AppUtils.toast(R.string.qq_is_not_install)
            }
        }

        // This handler and the next differ only in the boolean passed to shareToWeChat.
        requireView().findViewById<View>(ViewIds.marketing_dialog).findViewById<TextView>(ViewIds.marketing_we_chat).clicks().throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
            val wxApi = AppUtils.getWxApi()
            if (wxApi.isWXAppInstalled) {
                AccountUtil.AccountHolder.getInstance().put("U_HAS_SHARED", true)
                val url = getString(R.string.market_url, AccountUtil.AccountHolder.getInstance().getUId())
                AppUtils.shareToWeChat(url, false)
            } else {
                AppUtils.toast(R.string.we_chat_is_not_install)
            }
        }

        requireView().findViewById<View>(ViewIds.marketing_dialog).findViewById<TextView>(ViewIds.marketing_we_chat_moment).clicks().throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
            val wxApi = AppUtils.getWxApi()
            if (wxApi.isWXAppInstalled) {
                AccountUtil.AccountHolder.getInstance().put("U_HAS_SHARED", true)
                val url = getString(R.string.market_url, AccountUtil.AccountHolder.getInstance().getUId())
                AppUtils.shareToWeChat(url, true)
            } else {
                AppUtils.toast(R.string.we_chat_is_not_install)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a share: collapse the sheet and reset the flag
        val preferences = AccountUtil.AccountHolder.getInstance().getPreferences()
        // Reading and then clearing the flag shows the confirmation once per share launch, even
        // though onResume runs on every return.
        if (preferences.getBoolean("U_HAS_SHARED", false)) {
            behavior.state = STATE_COLLAPSED
            AccountUtil.AccountHolder.getInstance().put("U_HAS_SHARED", false)
            AppUtils.toast(R.string.share_complete)
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        // The sheet starts expanded, so the mask starts fully opaque and already tappable instead
        // of waiting for the first onStateChanged.
        requireView().findViewById<ImageView>(ViewIds.mask_view_marketing).background.alpha = 255
        requireView().findViewById<ImageView>(ViewIds.mask_view_marketing).setOnTouchListener(touchListener)

        behavior.state = STATE_EXPANDED

        // Posted so the image view has been measured: its width becomes the QR code's side length,
        // and a margin hint of 0 removes the border.
        requireView().findViewById<ImageView>(ViewIds.qr_code_show_marketing).post {
            val hints: MutableMap<EncodeHintType, Any?> = HashMap()
            hints[EncodeHintType.MARGIN] = 0
            val imageUri = getString(R.string.market_url, AccountUtil.AccountHolder.getInstance().getUId())
            qrCode = CodeUtils.createQRCode(imageUri, requireView().findViewById<ImageView>(ViewIds.qr_code_show_marketing).width, null, hints)
            requireView().findViewById<ImageView>(ViewIds.qr_code_show_marketing).setImageBitmap(qrCode)
        }

        // A record_sharing event ends the flow from outside the fragment, showing the completion
        // toast and dismissing through the base class.
        EventBus.getInstance().observe(this, "record_sharing", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<String>() {
            override fun onEvent(msg: String) {
                AppUtils.toast(R.string.share_complete)
                dismissDialog()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_marketing, container, false)!!

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): BasePresenter {
        // An anonymous presenter with an empty start is supplied, since this screen calls no
        // presenter methods.
        return object : BasePresenter(requireActivity()) {
            override fun start() {}
        }
    }
}
