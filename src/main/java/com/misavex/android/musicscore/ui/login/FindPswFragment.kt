/*
 * Drives a password-reset screen: it checks the phone, code and two password fields, then asks the
 * activity-scoped LoginViewModel to send a verification code or reset the password. Results come
 * back as MuseRxBus events. An "sms" event starts the code field's countdown, and a "forget_pwd"
 * event either navigates up or sets the shared loading state to DISMISS. Subscriptions are made in
 * init and dropped in onDestroyView.
 */
package com.misavex.android.musicscore.ui.login

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController

import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.hideSoftInput
import com.misavex.android.musicscore.util.isPhoneNumValid
import com.misavex.android.musicscore.util.showSoftInput
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.view.MuseEditText
import com.misavex.android.musicscore.vm.LoginViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import android.widget.Button

class FindPswFragment : Fragment(R.layout.dialog_fragment_find_psw) {
    private val viewModel: LoginViewModel by activityViewModels()
    /**
     * Each of these getters calls findViewById on every access, and requireView throws unless the
     * fragment's view exists.
     */
    private val new_psw_find_dialog get() = requireView().findViewById<MuseEditText>(R.id.new_psw_find_dialog)
    private val confirm_new_psw_find_dialog get() = requireView().findViewById<MuseEditText>(R.id.confirm_new_psw_find_dialog)
    private val code_find_dialog get() = requireView().findViewById<MuseEditText>(R.id.code_find_dialog)
    private val phone_find_dialog get() = requireView().findViewById<MuseEditText>(R.id.phone_find_dialog)
    private val btn_find_dialog get() = requireView().findViewById<Button>(R.id.btn_find_dialog)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // Posts a flag on the bus each time the view is created.
        MuseRxBus.get().post("NEED_BACK_NAV_ICON", true)
    }

    private fun init() {
        new_psw_find_dialog.inputPsw(R.string.please_input_new_psw)
        confirm_new_psw_find_dialog.inputPsw(R.string.please_confirm_new_psw)

        // Phone validity is checked before any request is sent. Setting LOADING first puts the
        // shared state into loading mode before the view model call.
        code_find_dialog.setCodeClickListener {
            code_find_dialog.editText.hideSoftInput()
            val phone = phone_find_dialog.text.toString()
            if (phone.isPhoneNumValid()) {
                viewModel.setLoading(LoginDismiss.LOADING)
                viewModel.getVerifyCode(phone)
            } else {
                showTextToast(R.string.phoneNumber_error)
            }
        }

        // Pressing the keyboard action on the confirm field runs the same validation path as
        // tapping the button.
        confirm_new_psw_find_dialog.setEditorActionEvents { _, _, _ -> btn_find_dialog.performClick() }

        btn_find_dialog.click {
            val phone = phone_find_dialog.text.toString()
            // Checks run in this order, and only the first failure is shown: phone, then a new
            // password of at least 6 characters (for example "abc12" fails), then a non-empty
            // code, then a matching confirmation.
            if (phone.isPhoneNumValid()) {
                val newPsw = new_psw_find_dialog.text.toString()
                val code = code_find_dialog.text.toString()
                if (newPsw.length < 6) {
                    // Toasts the field's own hint text rather than a separate message string.
                    showTextToast(new_psw_find_dialog.hint.toString())
                } else if (code.isEmpty()) {
                    showTextToast(code_find_dialog.hint.toString())
                } else if (newPsw == confirm_new_psw_find_dialog.text.toString()) {
                    viewModel.setLoading(LoginDismiss.LOADING)
                    viewModel.findPsw(phone, code, newPsw)
                } else {
                    showTextToast(R.string.input_redundant)
                }
            } else {
                showTextToast(R.string.phoneNumber_error)
            }
        }

        // Callbacks run on the main thread, so they can touch views directly.
        MuseRxBus.get()
            .subscribe(this, "sms", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<String>() {
                override fun onReceive(t: String) {
                    code_find_dialog.startCountDown()
                    code_find_dialog.showSoftInput()
                }
            })
        MuseRxBus.get()
            .subscribe(this, "forget_pwd", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<String>() {
                override fun onReceive(t: String) {
                    // With userID 0 the screen navigates up. Otherwise it only clears the loading
                    // state and stays open.
                    if (MuseSpUtil.userID == 0) {
                        btn_find_dialog.findNavController().navigateUp()
                    } else {
                        viewModel.setLoading(LoginDismiss.DISMISS)
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        xLog.d("onDestroyView")
        // Removes both subscriptions so callbacks cannot reach views after requireView starts
        // throwing.
        MuseRxBus.get().unregister(this)
    }
}
