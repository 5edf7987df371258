/*
 * Binds a phone number to a QQ or WeChat login whose account data comes in the arguments. The user
 * enters a number and an SMS code, and the bind button calls the presenter method that matches
 * loginType. Results come back through EventBus: an "sms" event starts the code countdown, and a
 * "bind_mobile" event either saves the user info and calls onBindSuccess or shows the server
 * message. codePresenter is created in onViewCreated and released in onDestroyView.
 */
package com.misavex.android.musicscore.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.presenter.BindPresenter
import com.misavex.android.musicscore.presenter.CodePresenter
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.bus.EventBus
import com.misavex.android.musicscore.view.MuseEditText

import e.d.a.c.RxView

import f.a.j.c.AndroidSchedulers
import f.a.m.Consumer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class BindFragment : BaseFragment<BindPresenter>() {
    private lateinit var codePresenter: CodePresenter

    /**
     * Keys read below are loginType; openId, avatarUrl and nickName for QQ; and access_token for
     * WeChat. The map is set only when arguments exist.
     */
    private lateinit var appInfo: HashMap<*, *>
    override fun createPresenter(): BindPresenter {
        return BindPresenter(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_fragment_phone_binding, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing bundle is only reported to analytics as an error, and setup continues.
        if (getArguments() == null) {
            MobclickAgent.reportError(requireActivity(), "argument is null in BindFragment")
        }
        val bundle = getArguments()
        if (bundle != null) {
            // The value under VALUE2BINDING must be a HashMap; anything else, including null,
            // makes this cast throw.
            appInfo = bundle.get("VALUE2BINDING") as HashMap<*, *>
        }
        codePresenter = CodePresenter(requireActivity())

        val requestButton = requireView().findViewById<Button>(ViewIds.btn_binding_dialog)
        RxView.a(requestButton).s(200, TimeUnit.MILLISECONDS).o(object : Consumer<Unit> {

            override fun accept(Unit: Unit) {
                val mobil = requireView().findViewById<MuseEditText>(ViewIds.phone_binding_dialog)
                val phoneNumber: String = mobil.getText().toString()

                val et = requireView().findViewById<MuseEditText>(ViewIds.code_binding_dialog)
                val code: String = et.getText().toString()
                // The phone format is checked first, then the code must be non-empty; loading is
                // shown and a request sent only when both checks pass.
                if (AppUtils.isPhoneNumber(phoneNumber)) {
                    if (code.length > 0) {
                        showLoading()
                        val loginType = appInfo["loginType"]
                        // Only the exact strings QQ and WeChat match. Any other loginType hides
                        // the loading again and sends nothing, and each !! throws if its key is
                        // missing.
                        if (loginType == "QQ") {
                            presenter.bindQQ(
                                appInfo["openId"]!!.toString(),
                                phoneNumber,
                                code,
                                appInfo["avatarUrl"]!!.toString(),
                                appInfo["nickName"]!!.toString()
                            )
                        } else if (loginType == "WeChat") {
                            presenter.bindWeChat(
                                appInfo["access_token"]!!.toString(),
                                phoneNumber,
                                code
                            )
                        } else {
                            hideLoading()
                        }
                    } else {
                        AppUtils.showToast(R.string.code_empty)
                    }
                } else {
                    AppUtils.showToast(R.string.phoneNumber_error)
                }
                // The keyboard is hidden after every press, whether or not validation passed.
                val ed = requireView().findViewById<MuseEditText>(ViewIds.code_binding_dialog)
                AppUtils.hideKeyboard(ed.getEditText())
            }

        })

        val codeEdit = requireView().findViewById<MuseEditText>(ViewIds.code_binding_dialog)
        // Requesting a code hides the keyboard and validates the number. If valid, it shows
        // loading and asks codePresenter to send the code, and the loading is hidden again when
        // the "sms" event arrives.
        codeEdit.setCodeClickListener(View.OnClickListener {
            val codeEd = requireView().findViewById<MuseEditText>(ViewIds.code_binding_dialog)
            AppUtils.hideKeyboard(codeEd.getEditText())
            val dd = requireView().findViewById<MuseEditText>(ViewIds.phone_binding_dialog)
            val phoneNumber: String = dd.getText().toString()
            if (AppUtils.isPhoneNumber(phoneNumber)) {
                showLoading()
                codePresenter.sendCode(phoneNumber)
            } else {
                AppUtils.showToast(R.string.phoneNumber_error)
            }
        } )

        val code = requireView().findViewById<MuseEditText>(ViewIds.code_binding_dialog)
        // An editor action on the code field clicks the bind button, and performClick's Boolean
        // result becomes the handled flag.
        code.setEditorActionEvents(TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            val button = requireView().findViewById<Button>(ViewIds.btn_binding_dialog)
            button.performClick()
        } )

        val link = requireView().findViewById<TextView>(ViewIds.protocol_link_binding_dialog)
        // The protocol link is wired to navigate to the web view fragment and is held by a weak
        // reference.
        AppUtils.navigateTo(WeakReference<TextView>(link), R.id.action_bindFragment_to_webViewFragment)

        // 监听验证码发送成功的消息
        EventBus.getInstance()
            .subscribe(this, "sms", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<String>() {

                // Starts the resend countdown on the code field and moves the keyboard there.
                override fun onEvent(v: String) {
                    hideLoading()
                    val edVGC = requireView().findViewById<MuseEditText>(ViewIds.code_binding_dialog)
                    edVGC.startCountdown()
                    val et = requireView().findViewById<MuseEditText>(ViewIds.code_binding_dialog)
                    AppUtils.showKeyboard(et)
                }
            })

        EventBus.getInstance()
            .subscribe(this, "bind_mobile", AndroidSchedulers.mainThread(),
                object : EventBus.BusObserver<ResultBean<HashMap<String, Any>>>() {

                    override fun onEvent(value: ResultBean<HashMap<String, Any>>) {
                        hideLoading()
                        // Code 200 counts as success; any other code shows the server message as a
                        // toast.
                        if (value.code == 200) {
                            AppUtils.saveUserInfo(value)
                            onBindSuccess()
                        } else {
                            AppUtils.showToast(value.message)
                        }
                    }
                })

        val mobile = requireView().findViewById<MuseEditText>(ViewIds.phone_binding_dialog)
        // The phone field takes the keyboard once setup is done.
        AppUtils.showKeyboard(mobile)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This requires onViewCreated to have run, because codePresenter is lateinit.
        codePresenter.release()
    }
}
