/*
 * Runs the checkout screen for buying one of three price tiers, paid with Alipay or WeChat either
 * through the installed app or through a QR code. When the view is created it wires the tier
 * tiles, the payment rows and the pay button, and asks the presenter for prices; the prices and
 * every later step arrive as EventBus events. A "create_order" event chooses the payment path from
 * payType. Payment results then pass through the "SERVER_SYNC_CODE", "needRequestServer" and
 * "SYNC_SERVER" events, which sync with the server, poll again or close the screen. The handlers
 * share payType, priceId, orderInfo and handler, and playEntranceAnimation must run before
 * showQrCodePayment because it builds the animator that showQrCodePayment starts.
 */
package com.misavex.android.musicscore.ui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation

import com.alipay.sdk.app.PayTask
import com.jakewharton.rxbinding3.view.clicks
import com.king.zxing.util.CodeUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.bean.OrderInfo
import com.misavex.android.musicscore.bean.VipBean
import com.misavex.android.musicscore.presenter.OrderPresenter
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.bus.EventBus

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONException

class ScoreOrderFragment : BaseFragment<OrderPresenter>() {

    /**
     * Set when the pay button is tapped and read later in the "create_order" handler; it holds one
     * of "alipay", "sweep_alipay", "wechatpay" or "native_wechat".
     */
    var payType = ""
    /**
     * -1 means no tier has been loaded yet, and the pay button ignores taps in that state; the
     * "vip_center" handler replaces it with the middle tier's id.
     */
    var priceId = -1
    /**
     * Built in playEntranceAnimation; calling showQrCodePayment before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var showQRCodeAnimation: AnimatorSet
    /**
     * Filled by the "create_order" event. The payment, sync and polling code reads it with !!, so
     * those paths need an order to have arrived first.
     */
    var orderInfo: OrderInfo? = null
    /**
     * Created with no Looper argument, so it posts to the thread that builds the fragment. It
     * carries the five-minute QR expiry and the three-second poll, and onDestroyView clears both.
     */
    val handler = Handler()

    /**
     * Builds the QR reveal animation without starting it, returns the views to their first state
     * (payment rows shown, QR card hidden), hooks up the pay button and the two payment rows, then
     * asks the presenter for prices.
     */
    @SuppressLint("CheckResult")
    private fun playEntranceAnimation() {
        // Translation values are in pixels. The two payment rows use payItemIn to slide 60 up, and
        // the pay button uses payItemOut to slide 60 down; all three fade from 1 to 0.
        val payItemOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0F, 60F)
        val payItemIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0F, -60F)
        val payItemOutAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F)
        val payQrIn = PropertyValuesHolder.ofFloat(View.ALPHA, 0F, 1F)
        val payQrInScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1F)
        val payQrInScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1F)
        val payItemOutAnim = ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<View>(ViewIds.ali_pay_item_score),
            payItemIn,
            payItemOutAlpha
        )
        val payItemOut2Anim = ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<View>(ViewIds.we_chat_item_score),
            payItemIn,
            payItemOutAlpha
        )
        val payItemOutBtnAnim = ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<View>(ViewIds.do_pay_order),
            payItemOut,
            payItemOutAlpha
        )
        val payQrInAnim = ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<CardView>(ViewIds.card_pay_order),
            payQrIn,
            payQrInScaleX,
            payQrInScaleY
        )
        // All four animators run together for 500 ms with an anticipate-overshoot curve, so the QR
        // card grows from scale 0 while the options fade out.
        showQRCodeAnimation = AnimatorSet()
        showQRCodeAnimation.duration = 500L
        showQRCodeAnimation.interpolator = AnticipateOvershootInterpolator()
        showQRCodeAnimation.playTogether(payItemOutAnim, payItemOut2Anim, payItemOutBtnAnim, payQrInAnim)
        requireView().findViewById<FrameLayout>(ViewIds.ali_pay_item_score).visibility = View.VISIBLE
        requireView().findViewById<CardView>(ViewIds.card_pay_order).visibility = View.GONE
        requireView().findViewById<FrameLayout>(ViewIds.we_chat_item_score).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.do_pay_order).apply {
            // throttleFirst passes the first tap and drops any tap in the next 200 ms, so a double
            // tap cannot create two orders.
            clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(Consumer<Unit> {
                //判断是否选中
                if (priceId == -1) return@Consumer
                showLoading()
                // If the Alipay box is checked, the app flow is used when Alipay is installed and
                // the QR flow ("sweep_alipay") otherwise. In every other case, including when
                // neither box is checked, WeChat is chosen the same way: "wechatpay" or
                // "native_wechat".
                payType = if (requireView().findViewById<CheckBox>(ViewIds.ali_pay_check_score).isChecked) {
                    if (AppUtils.isAliPayInstalled()) {
                        "alipay"
                    } else {
                        "sweep_alipay"
                    }
                } else {
                    if (AppUtils.getWxApi().isWXAppInstalled) {
                        "wechatpay"
                    } else {
                        "native_wechat"
                    }
                }
                // The created order comes back through the "create_order" event handled in
                // onViewCreated, which reads the payType set just above.
                presenter.createOrder(payType, priceId, true)
            })
        }
        requireView().findViewById<FrameLayout>(ViewIds.ali_pay_item_score).apply {
            // The two payment rows act as a radio pair: tapping either one checks its own box and
            // unchecks the other.
            clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(Consumer<Unit> {
                requireView().findViewById<CheckBox>(ViewIds.ali_pay_check_score).isChecked = true
                requireView().findViewById<CheckBox>(ViewIds.we_chat_check_score).isChecked = false
            })
        }

        requireView().findViewById<FrameLayout>(ViewIds.we_chat_item_score).apply {
            clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(Consumer<Unit> {
                requireView().findViewById<CheckBox>(ViewIds.ali_pay_check_score).isChecked = false
                requireView().findViewById<CheckBox>(ViewIds.we_chat_check_score).isChecked = true
            })
        }
        //获取vip价格试探
        presenter.loadVipPrices()
    }

    /**
     * Starts the reveal animation, draws orderInfo.order_string as a 150 dp QR bitmap, hides the
     * payment options, and schedules both the scroll to the card and the expiry timeout.
     */
    private fun showQrCodePayment() {
        showQRCodeAnimation.start()
        requireView().findViewById<CardView>(ViewIds.card_pay_order).visibility = View.VISIBLE
        // 根据内容的宽高，生成位图
        requireView().findViewById<ImageView>(ViewIds.pay_code_order).setImageBitmap(
            CodeUtils.createQRCode(
                orderInfo!!.order_string,
                AppUtils.dp2px(150F).toInt()
            )
        )
        requireView().findViewById<FrameLayout>(ViewIds.ali_pay_item_score).visibility = View.GONE
        requireView().findViewById<FrameLayout>(ViewIds.we_chat_item_score).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.do_pay_order).visibility = View.GONE
        // The scroll is delayed 200 ms so it runs after the visibility changes above have been
        // laid out.
        requireView().findViewById<ScrollView>(ViewIds.scroll_view_order).postDelayed({
            requireView().findViewById<ScrollView>(ViewIds.scroll_view_order)
                .smoothScrollTo(
                    0,
                    requireView().findViewById<ScrollView>(ViewIds.scroll_view_order).height
                )
        }, 200L)
        //5分钟失效
        handler.postDelayed({
            // 300000 ms is 5 minutes. The pop is done through the NavController found from a view
            // inside this fragment.
            requireView().findViewById<FrameLayout>(ViewIds.one_order_score).let {
                Navigation.findNavController(it).popBackStack()
            }
            // Drops any pending poll posted by the "SERVER_SYNC_CODE" handler so that it cannot
            // fire after the screen has closed.
            handler.removeCallbacksAndMessages(null)
            (activity as BaseActivity<*>).onOrderClosed()
            AppUtils.showToast(R.string.code_invalid)
        }, 300000L)
    }

    /**
     * Every subscription below is registered with this fragment as its owner and runs on the main
     * thread, because each handler touches views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playEntranceAnimation()
        EventBus.getInstance().subscribe(this, "vip_center", AndroidSchedulers.mainThread(),
            object : EventBus.BusObserver<VipBean> {
                // Indexes 0 to 2 of price_lis, so the list needs at least three entries or this
                // handler throws IndexOutOfBoundsException. Tile two is selected by default, which
                // matches the priceId set to price_lis[1].id.
                @SuppressLint("CheckResult")
                override fun onEvent(t: VipBean) {
                    //默认选中中间价格
                    priceId = t.price_lis[1].id
                    //价格赋值
                    requireView().findViewById<TextView>(ViewIds.order_one_name).text =
                        t.price_lis[0].name
                    requireView().findViewById<TextView>(ViewIds.order_two_name).text =
                        t.price_lis[1].name
                    requireView().findViewById<TextView>(ViewIds.order_three_name).text =
                        t.price_lis[2].name
                    requireView().findViewById<TextView>(ViewIds.order_one_price).text =
                        getString(R.string.price_with_currency, t.price_lis[0].price)
                    requireView().findViewById<TextView>(ViewIds.order_two_price).text =
                        getString(R.string.price_with_currency, t.price_lis[1].price)
                    requireView().findViewById<TextView>(ViewIds.order_three_price).text =
                        getString(R.string.price_with_currency, t.price_lis[2].price)
                    //默认选中第二项
                    requireView().findViewById<FrameLayout>(ViewIds.two_order_score)
                        .isSelected = true

                    // Each tile marks itself selected, clears the other two and stores its tier's
                    // id. For example, tapping the third tile sets priceId to price_lis[2].id,
                    // which the next tap on the pay button sends to createOrder.
                    requireView().findViewById<FrameLayout>(ViewIds.one_order_score).apply {
                        clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(Consumer<Unit> {
                            requireView().findViewById<FrameLayout>(ViewIds.one_order_score)
                                .isSelected = true
                            requireView().findViewById<FrameLayout>(ViewIds.two_order_score)
                                .isSelected = false
                            requireView().findViewById<FrameLayout>(ViewIds.three_order_score)
                                .isSelected = false
                            priceId = t.price_lis[0].id
                        })
                    }

                    requireView().findViewById<FrameLayout>(ViewIds.two_order_score).apply {
                        clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(Consumer<Unit> {
                            requireView().findViewById<FrameLayout>(ViewIds.one_order_score)
                                .isSelected = false
                            requireView().findViewById<FrameLayout>(ViewIds.two_order_score)
                                .isSelected = true
                            requireView().findViewById<FrameLayout>(ViewIds.three_order_score)
                                .isSelected = false
                            priceId = t.price_lis[1].id
                        })
                    }

                    requireView().findViewById<FrameLayout>(ViewIds.three_order_score).apply {
                        clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(Consumer<Unit> {
                            requireView().findViewById<FrameLayout>(ViewIds.one_order_score)
                                .isSelected = false
                            requireView().findViewById<FrameLayout>(ViewIds.two_order_score)
                                .isSelected = false
                            requireView().findViewById<FrameLayout>(ViewIds.three_order_score)
                                .isSelected = true
                            priceId = t.price_lis[2].id
                        })
                    }
                }
            })

        // 接受到创建订单数据的事件，根据支付方式发起支付或显示支付二维码
        EventBus.getInstance().subscribe(this, "create_order", AndroidSchedulers.mainThread(),
            object : EventBus.BusObserver<OrderInfo> {
                // Once an order exists, the tier tiles are disabled so the chosen price cannot
                // change under it; onResume enables them again.
                override fun onEvent(t: OrderInfo) {
                    orderInfo = t
                    if (orderInfo == null) {
                        AppUtils.showToast(R.string.server_error)
                    } else {
                        //禁止可使用选项
                        requireView().findViewById<FrameLayout>(ViewIds.one_order_score).isEnabled =
                            false
                        requireView().findViewById<FrameLayout>(ViewIds.two_order_score).isEnabled =
                            false
                        requireView().findViewById<FrameLayout>(ViewIds.three_order_score).isEnabled =
                            false
                        // "native_wechat" reaches the else branch, so every value other than the
                        // three named ones shows the WeChat QR code.
                        when (payType) {
                            "alipay" -> payByAlipay()
                            "sweep_alipay" -> showAlipayQrCode(orderInfo!!)
                            "wechatpay" -> payByWeChat()
                            else -> showWeChatQrCode()
                        }
                    }
                }
            })
        // 接受到同步服务器的指令
        EventBus.getInstance().subscribe(this, "SYNC_SERVER", AndroidSchedulers.mainThread(),
            object : EventBus.BusObserver<Boolean> {
                //同步服务器
                override fun onEvent(t: Boolean) {
                    // Loading is hidden whatever the outcome. On true the screen records the
                    // "pay_all" analytics event, closes, tells the activity, shows a toast and
                    // posts "USER_LOGGED_IN_SCORE" so other subscribers can react.
                    hideLoading()
                    if (t) {
                        MobclickAgent.onEvent(requireActivity(), "pay_all")
                        requireView().findViewById<FrameLayout>(ViewIds.one_order_score)
                            .let { Navigation.findNavController(it).popBackStack() }
                        (activity as BaseActivity<*>).onOrderClosed()
                        AppUtils.showToast(R.string.pay_for_music_succeed)
                        EventBus.getInstance().post("USER_LOGGED_IN_SCORE", 0)
                    } else {
                        AppUtils.showToast(R.string.unknown_error)
                    }
                }
            })
        // 接受到请求服务器的指令
        EventBus.getInstance().subscribe(this, "needRequestServer", AndroidSchedulers.mainThread(),
            object : EventBus.BusObserver<Boolean> {
                //请求服务器
                override fun onEvent(t: Boolean) {
                    // Both branches sync the current order. Only the false branch shows the
                    // loading indicator first, and the two calls differ only in their third
                    // argument.
                    if (t) {
                        presenter.syncOrder(true, orderInfo!!.order_id, true, "")
                    } else {
                        showLoading()
                        presenter.syncOrder(true, orderInfo!!.order_id, false, "")
                    }
                }
            })
        // 接受到同步服务器的结果码
        EventBus.getInstance().subscribe(this, "SERVER_SYNC_CODE", AndroidSchedulers.mainThread(),
            object : EventBus.BusObserver<Int> {
                //根据同步结果码处理
                override fun onEvent(t: Int) {
                    // Code 1 passes success on through "SYNC_SERVER" and code 2 shows the
                    // cancelled toast. Code 0 asks the presenter again after 3 seconds, so if
                    // every reply is 0 the fragment keeps polling every 3 s until the expiry
                    // timeout or onDestroyView clears the handler. Any other code shows an unknown
                    // error.
                    when (t) {
                        1 -> {
                            EventBus.getInstance().post("SYNC_SERVER", true)
                        }
                        2 -> {
                            AppUtils.showToast(R.string.pay_for_music_canceled)
                        }
                        else -> {
                            // 根据支付方式前端轮询支付结果
                            if (t == 0) {
                                // The WeChat box's checked state becomes the presenter's first
                                // argument, the same flag that showWeChatQrCode (true) and
                                // showAlipayQrCode (false) pass directly.
                                handler.postDelayed({
                                    presenter.queryPayResult(
                                        requireView().findViewById<CheckBox>(ViewIds.we_chat_check_score).isChecked,
                                        orderInfo!!.order_id
                                    )
                                }, 3000L)
                            } else {
                                AppUtils.showToast(R.string.unknown_error)
                            }
                        }
                    }
                }
            })
    }

    /**
     * payV2 is called on the io scheduler and its result map is handled on the main thread. A
     * resultStatus of "9000" syncs the order with the SDK's "result" string while loading is
     * shown; any other status syncs with the third argument set to true and an empty string.
     */
    @SuppressLint("CheckResult")
    fun payByAlipay() {
        // 参数是订单信息的字符串
        Observable
            .create(ObservableOnSubscribe<HashMap<String, String>> { emitter ->
                val alipay = PayTask(activity)
                // The second payV2 argument is true; the returned map is cast to HashMap before it
                // is emitted.
                emitter.onNext(alipay.payV2(orderInfo!!.order_string, true) as HashMap<String, String>)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<HashMap<String, String>> { result ->
                //9000 则支付成功
                if (result["resultStatus"] == "9000") {
                    showLoading()
                    presenter.syncOrder(
                        false,
                        orderInfo!!.order_id,
                        false,
                        result["result"]!!
                    )
                } else {
                    presenter.syncOrder(false, orderInfo!!.order_id, true, "")
                }
            })
    }

    /**
     * Reads the WeChat prepay fields by key from wechatpay_order_string, copies them into a PayReq
     * and sends it through the WeChat API after registering the app id. If any get throws
     * JSONException, the stack trace is printed and no request is sent.
     */
    fun payByWeChat() {
        val wechatpayOrderString = orderInfo!!.wechatpay_order_string
        val api = AppUtils.getWxApi()
        // 将该app注册到微信 appId 替换为您的应用ID
        api.registerApp("YOUR_WECHAT_APP_ID")
        try {
            // 参数
            val appId = wechatpayOrderString.get("appid")
            val partnerId = wechatpayOrderString.get("partnerid")
            val prepayId = wechatpayOrderString.get("prepayid")
            val nonceStr = wechatpayOrderString.get("noncestr")
            val timeStamp = wechatpayOrderString.get("timestamp")
            val packageValue = wechatpayOrderString.get("package")
            val sign = wechatpayOrderString.get("sign")

            // Each PayReq field is filled from the key of the same meaning: appid, partnerid,
            // prepayid, noncestr, timestamp, package and sign.
            val req = PayReq()
            req.appId = appId
            req.partnerId = partnerId
            req.prepayId = prepayId
            req.nonceStr = nonceStr
            req.timeStamp = timeStamp
            req.packageValue = packageValue
            req.sign = sign
            api.sendReq(req)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The presenter is built on the host activity, so requireActivity throws if the fragment is
     * not attached when this runs.
     */
    override fun createPresenter(): OrderPresenter {
        return OrderPresenter(requireActivity())
    }

    /**
     * Shows the shared QR panel, tints the icon, text, card and alert in the Alipay colour, then
     * starts result polling with false as the first argument. The orderInfo parameter hides the
     * field of the same name inside this method.
     */
    fun showAlipayQrCode(orderInfo: OrderInfo) {
        showQrCodePayment()
        val alipayColor = ContextCompat.getColor(requireActivity(), R.color.ali_pay_color)
        requireView().findViewById<ImageView>(ViewIds.pay_icon_order)
            .setImageResource(R.drawable.ic_ali_pay)
        requireView().findViewById<TextView>(ViewIds.pay_content_order)
            .setText(R.string.welcome_pay_by_ali_pay)
        requireView().findViewById<TextView>(ViewIds.pay_content_order)
            .setTextColor(alipayColor)
        requireView().findViewById<CardView>(ViewIds.card_pay_order)
            .setCardBackgroundColor(alipayColor)

        requireView().findViewById<TextView>(ViewIds.pay_alert_order)
            .setTextColor(alipayColor)

        presenter.queryPayResult(false, orderInfo.order_id)
    }

    /**
     * Same sequence as showAlipayQrCode with WeChat assets and colour, but polls with true and
     * reads the orderInfo field instead of a parameter.
     */
    fun showWeChatQrCode() {
        showQrCodePayment()
        val wechatColor = ContextCompat.getColor(requireActivity(), R.color.we_chat_color)
        requireView().findViewById<ImageView>(ViewIds.pay_icon_order)
            .setImageResource(R.drawable.ic_we_chat_pay)
        requireView().findViewById<TextView>(ViewIds.pay_content_order)
            .setText(R.string.welcome_pay_by_we_chat)
        requireView().findViewById<CardView>(ViewIds.card_pay_order)
            .setCardBackgroundColor(wechatColor)
        requireView().findViewById<TextView>(ViewIds.pay_content_order)
            .setTextColor(wechatColor)

        requireView().findViewById<TextView>(ViewIds.pay_alert_order)
            .setTextColor(wechatColor)
        presenter.queryPayResult(true, orderInfo!!.order_id)

    }

    /**
     * The layout is inflated without attaching it to the container, as the fragment manager adds
     * the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_order_score, container, false)
    }

    /**
     * Clears the pending expiry and poll callbacks, because their bodies call requireView, which
     * throws IllegalStateException once the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Enables the tiles that the "create_order" handler disabled, for example when the screen
     * resumes after the user returns from the Alipay or WeChat app.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<FrameLayout>(ViewIds.one_order_score).isEnabled = true
        requireView().findViewById<FrameLayout>(ViewIds.two_order_score).isEnabled = true
        requireView().findViewById<FrameLayout>(ViewIds.three_order_score).isEnabled = true
    }
}
