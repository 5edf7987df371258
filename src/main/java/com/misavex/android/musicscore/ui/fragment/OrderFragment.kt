/*
 * Runs the checkout screen for one priced score, read from the fragment arguments, and takes the
 * purchase through Alipay or WeChat Pay. Tapping pay picks a payMethod string and asks the
 * presenter to create an order. The "create_order" bus event then returns the OrderInfo, which
 * either launches an installed payment app or shows a QR code for the order. Payment status comes
 * back through the "needRequestServer", "SERVER_SYNC_CODE" and "SYNC_SERVER" events, which poll
 * again, report success or close the screen. payMethod and orderInfo must be set before those
 * events arrive, and the handler keeps delayed tasks that are cleared when the view is destroyed.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import com.alipay.sdk.app.PayTask
import com.jakewharton.rxbinding3.view.clicks
import com.king.zxing.util.CodeUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.bean.OrderInfo
import com.misavex.android.musicscore.bean.ScorePriceBean
import com.misavex.android.musicscore.presenter.OrderPresenter
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.bus.EventBus
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_order.*
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.json.JSONException

class OrderFragment : BaseFragment<OrderPresenter>() {

    /**
     * Only the "create_order" observer sets this; the other observers and pay methods use it with
     * !!, so they rely on that event having come first.
     */
    var orderInfo: OrderInfo? = null
    /**
     * Created with no looper argument, so it posts to the thread that built the fragment. It holds
     * the QR expiry task and the delayed status re-polls.
     */
    val handler: Handler = Handler()
    /**
     * Holds one of four route strings set on the pay tap. The "create_order" observer branches on
     * it, and its else branch covers "native_wechat".
     */
    var payMethod: String = ""


    /**
     * Called only after scorePrice has been read as non-null, which the !! uses below depend on.
     */
    @SuppressLint("CheckResult")
    private fun setupViews() {
        tool_bar_order.setNavigationOnClickListener {
            Navigation.findNavController(tool_bar_order).navigateUp()
        }
        ali_pay_item_score.visibility = View.VISIBLE
        card_pay_order.visibility = View.GONE
        we_chat_item_score.visibility = View.VISIBLE
        order_content_order.text = scorePrice!!.name
        order_score_price.text = requireActivity().getString(com.misavex.android.musicscore.R.string.price_with_currency, scorePrice!!.price)

        // throttleFirst passes the first tap and drops the others in the next 200 ms, which limits
        // duplicate createOrder calls. Only the Alipay checkbox is tested, so if it is unchecked
        // the WeChat routes are used. An app that isn't installed falls back to the QR variant:
        // for example, Alipay checked without the app gives "sweep_alipay".
        do_pay_order.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            showLoading()
            payMethod = if (ali_pay_check_score.isChecked) {
                if (AppUtils.checkAlipayInstalled()) {
                    "alipay"
                } else {
                    "sweep_alipay"
                }
            } else {
                if (AppUtils.wxApi().isWXAppInstalled) {
                    "wechatpay"
                } else {
                    "native_wechat"
                }
            }
            presenter.createOrder(payMethod, scorePrice!!.id, true)
        }

        // The two rows act as a radio pair: each tap checks its own box and clears the other.
        ali_pay_item_score.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            ali_pay_check_score.isChecked = true
            we_chat_check_score.isChecked = false
        }
        we_chat_item_score.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            ali_pay_check_score.isChecked = false
            we_chat_check_score.isChecked = true
        }
    }

    /**
     * Swaps the pay choices for the QR card and starts a five-minute expiry timer.
     */
    private fun showQrCode() {
        card_pay_order.visibility = View.VISIBLE
        card_pay_order.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(OvershootInterpolator())
                .start()
        // The QR encodes order_string at 150dp, converted to pixels by AppUtils.dp.
        pay_code_order.setImageBitmap(CodeUtils.createQRCode(orderInfo!!.order_string, AppUtils.dp(150f).toInt()))
        ali_pay_item_score.visibility = View.GONE
        we_chat_item_score.visibility = View.GONE
        do_pay_order.visibility = View.GONE
        // Scrolls after 200 ms so the scroll view's height includes the card it just revealed.
        scroll_view_order.postDelayed({ scroll_view_order.smoothScrollTo(0, scroll_view_order.height) }, 200)
        // The payment code expires after five minutes
        handler.postDelayed({
            Navigation.findNavController(tool_bar_order).popBackStack()
            // A null token clears every pending task on the handler, including a queued 3-second
            // status re-poll, so polling stops once the code expires.
            handler.removeCallbacksAndMessages(null)
            (activity as BaseActivity<*>).dismissLoading()
            AppUtils.toast(com.misavex.android.musicscore.R.string.code_invalid)
        }, 1000L * 60 * 5)
    }

    override fun createPresenter(): OrderPresenter {
        return OrderPresenter(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.misavex.android.musicscore.R.layout.fragment_order, container, false)
    }

    /**
     * Set from the "VALUE2ORDER" argument, and read with !! by setupViews.
     */
    private var scorePrice: ScorePriceBean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments this returns before any bus observer is registered, so this screen
        // then reacts to no payment events.
        if (arguments == null) {
            AppUtils.toast(com.misavex.android.musicscore.R.string.unknown_error)
            return
        } else {
            if (arguments != null) {
                scorePrice = arguments!!.getSerializable("VALUE2ORDER") as ScorePriceBean
            }
            if (scorePrice != null) {
                setupViews()
            } else {
                AppUtils.toast(com.misavex.android.musicscore.R.string.unknown_error)
            }
        }

        // Each observer is registered with this fragment as its owner and is delivered on the main
        // thread, so it can touch views directly.
        EventBus.instance().observe(this, "create_order", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<OrderInfo>() {
            override fun onEvent(orderInfo: OrderInfo) {
                this@OrderFragment.orderInfo = orderInfo
                if (this@OrderFragment.orderInfo == null) {
                    AppUtils.toast(com.misavex.android.musicscore.R.string.server_error)
                } else {
                    // The route chosen at tap time decides the flow: the two app routes hand off
                    // to an SDK, and the two QR routes render order_string and start polling.
                    when (payMethod) {
                        "alipay" -> {
                            startAliPay()
                        }
                        "wechatpay" -> {
                            startWeChatPay()
                        }
                        "sweep_alipay" -> {
                            showAliPay(this@OrderFragment.orderInfo!!)
                        }
                        else -> showWeChatPay()
                    }
                }
            }
        })
        // The true value is the success path: it records the "pay_all" analytics event, leaves the
        // screen and refreshes the home fragment through MainActivity. The false value reports an
        // error and leaves.
        EventBus.instance().observe(this, "SYNC_SERVER", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<Boolean>() {
            override fun onEvent(isCancelTask: Boolean) {
                hideLoading()
                if (isCancelTask) {
                    MobclickAgent.onEvent(requireActivity(), "pay_all")
                    Navigation.findNavController(tool_bar_order).popBackStack()
                    AppUtils.toast(com.misavex.android.musicscore.R.string.pay_for_music_succeed)
                    (activity as MainActivity).mainFragmentHost().homeFragment().refresh()
                } else {
                    AppUtils.toast(com.misavex.android.musicscore.R.string.unknown_error)
                    Navigation.findNavController(tool_bar_order).popBackStack()
                }
            }
        })
        // The Boolean goes through as queryOrder's third argument. Only the false branch shows the
        // loading state first.
        EventBus.instance().observe(this, "needRequestServer", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<Boolean>() {
            override fun onEvent(isAliPay: Boolean) {
                if (isAliPay) {
                    presenter.queryOrder(true, orderInfo!!.order_id, true, "")
                } else {
                    showLoading()
                    presenter.queryOrder(true, orderInfo!!.order_id, false, "")
                }
            }
        })
        // Codes 1 and 2 and any unknown code end the polling. Code 1 reposts as a "SYNC_SERVER"
        // true event, so it shares the success handling above.
        EventBus.instance().observe(this, "SERVER_SYNC_CODE", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<Int>() {
            override fun onEvent(resultCode: Int) {
                when (resultCode) {
                    1 -> {
                        EventBus.instance().post("SYNC_SERVER", true)
                    }
                    2 -> {
                        AppUtils.toast(com.misavex.android.musicscore.R.string.pay_for_music_canceled)
                        Navigation.findNavController(tool_bar_order).popBackStack()
                    }
                    // Re-polls every 3000 ms while the server returns 0. The loop stops when
                    // another code arrives, when the QR expiry clears the handler, or when the
                    // view is destroyed.
                    0 -> {
                        // Not paid yet, ask again after a while
                        handler.postDelayed({
                            // The checkbox decides the flag here, so it matches the true and false
                            // values passed by showWeChatPay and showAliPay only while the
                            // selection stays unchanged.
                            presenter.requestPay(we_chat_check_score.isChecked, orderInfo!!.order_id)
                        }, 3000)
                    }
                    else -> {
                        AppUtils.toast(com.misavex.android.musicscore.R.string.unknown_error)
                        Navigation.findNavController(tool_bar_order).popBackStack()
                    }
                }
            }
        })
    }

    /**
     * Copies the seven signed fields from the order's map into a PayReq and hands it to the WeChat
     * API.
     */
    fun startWeChatPay() {
        val map = orderInfo!!.wechatpay_order_string
        val wxApi = AppUtils.wxApi()
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        try {
            val req = PayReq()
            req.appId = map["appid"]
            req.partnerId = map["partnerid"]
            req.prepayId = map["prepayid"]
            req.nonceStr = map["noncestr"]
            req.timeStamp = map["timestamp"]
            req.packageValue = map["package"]
            req.sign = map["sign"]
            wxApi.sendReq(req)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * payV2 blocks, so it runs on the io scheduler, and its result map is handled back on the main
     * thread.
     */
    @SuppressLint("CheckResult")
    fun startAliPay() {
        Observable.create(ObservableOnSubscribe<HashMap<String, String>> { emitter ->
            val result = PayTask(activity).payV2(orderInfo!!.order_string, true)
            emitter.onNext(result as HashMap<String, String>)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            val status = it["resultStatus"]
            // Only "9000" is treated as a completed payment; its "result" string is sent along for
            // the server check. Any other status still queries the order, with the third flag set
            // to true and an empty result.
            if (status == "9000") {
                showLoading()
                presenter.queryOrder(false, orderInfo!!.order_id, false, it["result"]!!)
            } else {
                presenter.queryOrder(false, orderInfo!!.order_id, true, "")
            }
        }
    }

    /**
     * Styles the QR card in WeChat colours, then starts status polling with the WeChat flag set to
     * true.
     */
    fun showWeChatPay() {
        showQrCode()
        val color = ContextCompat.getColor(requireActivity(), com.misavex.android.musicscore.R.color.we_chat_color)
        pay_icon_order.setImageResource(com.misavex.android.musicscore.R.drawable.ic_we_chat_pay)
        pay_content_order.setText(com.misavex.android.musicscore.R.string.welcome_pay_by_we_chat)
        card_pay_order.setCardBackgroundColor(color)
        pay_content_order.setTextColor(color)
        pay_alert_order.setTextColor(color)
        presenter.requestPay(true, orderInfo!!.order_id)
    }

    /**
     * Uses the order passed in rather than the field; otherwise it mirrors showWeChatPay, with the
     * flag set to false.
     */
    fun showAliPay(orderInfo: OrderInfo) {
        showQrCode()
        val aliColor = ContextCompat.getColor(requireActivity(), com.misavex.android.musicscore.R.color.ali_pay_color)
        pay_icon_order.setImageResource(com.misavex.android.musicscore.R.drawable.ic_ali_pay)
        pay_content_order.setText(com.misavex.android.musicscore.R.string.welcome_pay_by_ali_pay)
        pay_content_order.setTextColor(aliColor)
        card_pay_order.setCardBackgroundColor(aliColor)
        pay_alert_order.setTextColor(aliColor)
        presenter.requestPay(false, orderInfo.order_id)
    }

    /**
     * Clears pending tasks so that the expiry or re-poll callbacks cannot run after the views are
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }
}
