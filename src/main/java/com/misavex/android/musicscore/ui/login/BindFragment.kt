/*
 * Shows a form that binds a QQ or WeChat login to a phone number through a verification code, with
 * all requests delegated to the activity-scoped LoginViewModel. The provider's login data arrives
 * as a map in the arguments under "VALUE2BINDING". Requesting a code validates the phone and asks
 * the view model to send one. An "sms" event on MuseRxBus starts the code field's countdown and
 * opens the keyboard. Submitting validates both fields and then dispatches by loginType, and the
 * bus subscription is dropped in onDestroyView.
 */
package com.misavex.android.musicscore.ui.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.hideSoftInput
import com.misavex.android.musicscore.util.isPhoneNumValid
import com.misavex.android.musicscore.util.showSoftInput
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.view.MuseEditText
import com.misavex.android.musicscore.vm.LoginViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

class BindFragment : Fragment(R.layout.dialog_fragment_phone_binding) {
    /**
     * Scoped to the hosting activity, so loading state and results set here are shared with
     * anything else in that activity using LoginViewModel.
     */
    private val viewModel by activityViewModels<LoginViewModel>()
    /**
     * Assigned only when arguments exist; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appInfo: HashMap<*, *>
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument bundle is only reported to analytics, and setup carries on.
        if (arguments == null) MobclickAgent.reportError(requireActivity(), "argument is null in BindFragment")
        arguments?.let {
            @Suppress("UNCHECKED_CAST")
            appInfo = it.get("VALUE2BINDING") as HashMap<*, *>
        }
        requireView().findViewById<Button>(R.id.btn_binding_dialog).click {
            val phone = requireView().findViewById<MuseEditText>(R.id.phone_binding_dialog).text.toString()
            val code = requireView().findViewById<MuseEditText>(R.id.code_binding_dialog).text.toString()
            if (phone.isPhoneNumValid()) {
                if (code.isNotEmpty()) {
                    viewModel.setLoading(LoginDismiss.LOADING)
                    // Loading is switched on before dispatch, so the else branch switches it off
                    // again when loginType is neither "QQ" nor "WeChat" and no request is sent.
                    // checkNotNull throws if a required key is absent from the map.
                    when (appInfo["loginType"]) {
                        "QQ" -> viewModel.qqBind(
                            checkNotNull(appInfo["openId"]).toString(),
                            phone,
                            code,
                            checkNotNull(appInfo["avatarUrl"]).toString(),
                            checkNotNull(appInfo["nickName"]).toString()
                        )
                        "WeChat" -> viewModel.weChatBind(
                            checkNotNull(appInfo["access_token"]).toString(),
                            phone,
                            code
                        )
                        else -> viewModel.setLoading(LoginDismiss.NO_LOADING)
                    }
                } else showTextToast(R.string.code_empty)
            } else showTextToast(R.string.phoneNumber_error)
            // Runs whether or not validation passed, so the keyboard closes after every tap.
            requireView().findViewById<MuseEditText>(R.id.code_binding_dialog).editText.hideSoftInput()
        }
        requireView().findViewById<MuseEditText>(R.id.code_binding_dialog).setCodeClickListener {
            requireView().findViewById<MuseEditText>(R.id.code_binding_dialog).editText.hideSoftInput()
            val phone = requireView().findViewById<MuseEditText>(R.id.phone_binding_dialog).text.toString()
            if (phone.isPhoneNumValid()) {
                // Loading starts here, but the countdown waits for the "sms" bus event rather than
                // starting immediately.
                viewModel.setLoading(LoginDismiss.LOADING)
                viewModel.getVerifyCode(phone)
            } else showTextToast(R.string.phoneNumber_error)
        }
        // The keyboard action on the code field submits the binding
        requireView().findViewById<MuseEditText>(R.id.code_binding_dialog).setEditorActionEvents { _, _, _ ->
            requireView().findViewById<Button>(R.id.btn_binding_dialog).performClick()
        }
        MuseRxBus.get()
            .subscribe(this, "sms", AndroidSchedulers.mainThread(), object :
                MuseRxBus.Callback<String>() {
                override fun onReceive(t: String) {
                    requireView().findViewById<MuseEditText>(R.id.code_binding_dialog).startCountDown()
                    requireView().findViewById<MuseEditText>(R.id.code_binding_dialog).showSoftInput()
                }
            })
        // Focuses the phone field with the keyboard open as soon as the form appears.
        requireView().findViewById<MuseEditText>(R.id.phone_binding_dialog).showSoftInput()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        xLog.d("onDestroyView")
        // Removes the "sms" callback, which calls requireView() and would throw once the view is
        // destroyed.
        MuseRxBus.get().unregister(this)
    }

}
