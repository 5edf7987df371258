/*
 * Collects and checks a new password in the login flow, then passes it to the activity-scoped
 * LoginViewModel. With no PHONE_NUM argument it sets the password. With that argument it sets a
 * new password for that phone number. The keyboard's action on the confirm field goes through the
 * same click path.
 */
package com.misavex.android.musicscore.ui.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.isPad
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.showSoftInput
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.view.MuseEditText
import com.misavex.android.musicscore.vm.LoginViewModel

class SetPswFragment : Fragment(R.layout.dialog_fragment_set_psw) {
    private val viewModel: LoginViewModel by activityViewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val phone = arguments?.getString("PHONE_NUM")
        val confirmPsw = view.findViewById<MuseEditText>(R.id.confirm_psw_set_dialog)
        confirmPsw.inputPsw(R.string.please_confirm_psw)
        view.findViewById<Button>(R.id.btn_set_dialog).click {
            // Both fields are read when the button is clicked, so the current text is validated.
            val psw = view.findViewById<MuseEditText>(R.id.psw_set_dialog).text.toString()
            val password = view.findViewById<MuseEditText>(R.id.confirm_psw_set_dialog).text.toString()
            // Length is checked before the match, so "12345" typed twice shows the length error
            // and not the mismatch message.
            if (psw.length < 6) {
                showTextToast(R.string.psw_error)
            } else if (psw != password) {
                showTextToast(R.string.input_redundant)
            }else {
                // The loading state is set before the request starts.
                viewModel.setLoading(LoginDismiss.LOADING)
                // A null or empty phone selects setPassword; otherwise setNewPassword gets the
                // phone and 1 on a pad or 0 elsewhere.
                if (phone.isNullOrEmpty()) {
                    viewModel.setPassword(psw)
                } else {
                    viewModel.setNewPassword(phone, psw, if (isPad())1 else 0)
                }
            }
        }
        confirmPsw.setEditorActionEvents { _, _, _ ->
            view.findViewById<Button>(R.id.btn_set_dialog).performClick()
        }
        val psw = view.findViewById<MuseEditText>(R.id.psw_set_dialog)
        // Focus and the keyboard go to the first password field as soon as the page opens.
        psw.showSoftInput()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        xLog.d("onDestroyView")
        MuseRxBus.get().unregister(this)
    }
}
