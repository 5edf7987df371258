/*
 * Hosts a WebView page that drives purchases. The page calls goPay through the androidinfo bridge,
 * which switches viewSwitcherVip to the pay panel. The pay button asks the shared CommonViewModel
 * to create an order; the order arrives as a "create_order" MuseRxBus event and is paid through
 * Alipay's payV2 or a WeChat PayReq. The outcome goes back to the view model for server sync, and
 * the "SYNC_SERVER" event then decides the toast, the refresh and the page reload. orderInfo and
 * paid carry state between these events.
 */
package com.misavex.android.musicscore.ui.common

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.OrderInfo
import com.misavex.android.musicscore.databinding.FragmentOrderBinding
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.WeChatUtil
import com.misavex.android.musicscore.util.getUuid
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.CommonViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Argument keys. A missing title falls back to a fixed default, and a missing URL falls back to
 * baseUrl + "app/vip".
 */
const val WebFragmentTitle = "WebFragmentTitle"
const val WebFragmentUrl = "WebFragmentUrl"

/**
 * The VIP page (or the page under WebFragmentUrl) in a WebView. The page asks for a purchase through
 * androidinfo.goPay(priceId, vipOrder); the pay panel then takes Alipay or WeChat Pay, and the
 * result is synced with the server, which alone decides the VIP state.
 */
class OrderFragment : Fragment() {
    private lateinit var binding: FragmentOrderBinding
    private val viewModel: CommonViewModel by activityViewModels()
    /**
     * Kept in step with the radio buttons by choosePayWay. It is read again when the order arrives
     * to choose which SDK pays it.
     */
    private var payWay = PayWay.AliPay
    /**
     * Set by the page through goPay and 0 until then; it is sent to createOrder as the price.
     */
    private var priceId = 0
    private var vipOrder = true
    /**
     * The order currently being paid. It is cleared on SYNC_SERVER, so a late needRequestServer
     * event finds null and is dropped.
     */
    private var orderInfo: OrderInfo? = null
    // Whether the payment app reported the payment done; the server sync result says the rest.
    private var paid = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOrderBinding.inflate(inflater, container, false)
        // Lets the layout's bindings read the progress and visibility fields that this fragment
        // sets on the view model.
        binding.vm = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webFragmentTitle.text = arguments?.getString(WebFragmentTitle) ?: "会员中心"
        binding.toolBarOrder.setNavigationOnClickListener {
            // Back closes the pay panel (child 1) and returns to the page; from the page it posts
            // CLOSE_DRAW_FRAGMENT instead.
            if (binding.viewSwitcherVip.displayedChild == 1) binding.viewSwitcherVip.displayedChild = 0
            else MuseRxBus.get().post("CLOSE_DRAW_FRAGMENT", 1)
        }
        initWeb(arguments?.getString(WebFragmentUrl) ?: RetrofitFactory.baseUrl + "app/vip")
        initPay()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb(url: String) = binding.vipWeb.run {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // WebChromeClient reports progress from 0 to 100, so the bar's maximum is set to match.
        viewModel.maxProgress.set(100)
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                viewModel.isVisible.set(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                viewModel.isVisible.set(false)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                viewModel.progress.set(newProgress)
            }
        }
        // Exposes this fragment's @JavascriptInterface methods to page scripts as androidinfo.
        // From API 17 on, only the annotated methods can be called.
        addJavascriptInterface(this@OrderFragment, "androidinfo")
        loadUrl(url)
    }

    @JavascriptInterface
    fun getAndroidToken(isUUID: Boolean): String =
        if (isUUID) getUuid() else "{ 'token': '${MuseSpUtil.token}','uuid': '${getUuid()}',}"

    /** Called by the page: opens the pay panel for the price [id]. */
    @JavascriptInterface
    fun goPay(id: Int, isVip: Boolean) = lifecycleScope.launch(Dispatchers.Main) {
        // Bridge calls arrive on a WebView background thread, so the work is moved to Main before
        // any view is touched.
        priceId = id
        vipOrder = isVip
        binding.viewSwitcherVip.displayedChild = 1
    }

    private fun initPay() {
        binding.gopayLayout.apply {
            chooseAli.click { choosePayWay(PayWay.AliPay) }
            chooseWeChat.click { choosePayWay(PayWay.WeChat) }
            rbAli.click { choosePayWay(PayWay.AliPay) }
            rbWechat.click { choosePayWay(PayWay.WeChat) }
            // Checks the radio button that matches the default payWay when the panel is first set
            // up.
            choosePayWay(payWay)
            goPay.click {
                // WeChat Pay needs the WeChat app installed; without it, a toast appears and no
                // order is created.
                if (payWay == PayWay.WeChat && !WeChatUtil.isInstalled()) {
                    showTextToast(R.string.we_chat_is_not_install)
                    return@click
                }
                // Reset for each attempt, so the SYNC_SERVER handler never sees an earlier
                // attempt's outcome.
                paid = false
                viewModel.payProgressVisibility.set(true)
                viewModel.createOrder(if (payWay == PayWay.AliPay) "alipay" else "wechatpay", priceId, vipOrder)
            }
        }
        MuseRxBus.get().subscribe(this, "create_order", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<OrderInfo>() {
            override fun onReceive(t: OrderInfo) {
                orderInfo = t
                // payWay is read when the order arrives, not when the pay button was pressed.
                if (payWay == PayWay.AliPay) aliPay(t) else weChatPay(t)
            }
        })
        // Posted by WXPayEntryActivity: false when WeChat Pay reports success.
        MuseRxBus.get().subscribe(this, "needRequestServer", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Boolean>() {
            override fun onReceive(t: Boolean) {
                val order = orderInfo ?: return
                // For example, WXPayEntryActivity posts false on success, which makes paid true.
                paid = !t
                viewModel.syncWechatPayResult(order.order_id, paid)
            }
        })
        MuseRxBus.get().subscribe(this, "SYNC_SERVER", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<Boolean>() {
            override fun onReceive(t: Boolean) {
                viewModel.payProgressVisibility.set(false)
                orderInfo = null
                // There are three outcomes. Paid and synced shows success, refreshes login data,
                // returns to the page and reloads it. Paid but sync false shows a server error.
                // Not paid shows canceled.
                if (paid && t) {
                    showTextToast(R.string.pay_for_music_succeed)
                    MuseRxBus.get().post("REFRESH_LOGIN_DATA", 1)
                    binding.viewSwitcherVip.displayedChild = 0
                    binding.vipWeb.reload()
                } else showTextToast(if (paid) R.string.server_error else R.string.pay_for_music_canceled)
            }
        })
    }

    private fun choosePayWay(way: PayWay) {
        payWay = way
        // Both radio buttons are set explicitly, which keeps exactly one of them checked.
        binding.gopayLayout.rbAli.isChecked = way == PayWay.AliPay
        binding.gopayLayout.rbWechat.isChecked = way == PayWay.WeChat
    }

    // payV2 blocks until Alipay returns, so it runs off the main thread; "9000" means paid.
    private fun aliPay(order: OrderInfo) = lifecycleScope.launch {
        val result = withContext(Dispatchers.IO) { PayTask(requireActivity()).payV2(order.order_string, true) }
        // Any other status, including a user cancel, leaves paid false. The raw result, or "" if
        // it is missing, goes to the server sync either way.
        paid = result["resultStatus"] == "9000"
        viewModel.syncAliPayResult(result["result"] ?: "", order.order_id, paid)
    }

    private fun weChatPay(order: OrderInfo) {
        // The PayReq fields come from the order's map, and a missing key leaves that field null.
        // The payment result comes back later as the needRequestServer event.
        val map = order.wechatpay_order_string
        WeChatUtil.wxApi.sendReq(PayReq().apply {
            appId = map["appid"]
            partnerId = map["partnerid"]
            prepayId = map["prepayid"]
            nonceStr = map["noncestr"]
            timeStamp = map["timestamp"]
            packageValue = map["package"]
            sign = map["sign"]
        })
    }

    override fun onDestroyView() {
        // The activity-scoped view model outlives this view, so its pay spinner is hidden here.
        viewModel.payProgressVisibility.set(false)
        binding.vipWeb.apply {
            (parent as ViewGroup).removeView(this)
            destroy()
        }
        // Drops this fragment's bus subscriptions, so no callback runs against the destroyed
        // binding.
        MuseRxBus.get().unregister(this)
        super.onDestroyView()
    }
}
