/*
 * Takes a discount code from a text field and sends it to DiscountCodePresenter.getDiscount. The
 * confirm button does the validation: the keyboard's done or enter action taps it, and input that
 * is blank after trimming shows a toast. Otherwise it shows loading and hides the keyboard before
 * the request. The result comes back as a Boolean on the "submitDiscountCode" MuseRxBus tag, on
 * the main thread, and any value closes the screen.
 */
package com.misavex.android.musicscore.ui.account

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.navigation.findNavController

import com.example.baselibrary.ext.click
import com.jakewharton.rxbinding4.widget.editorActionEvents
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.presenter.DiscountCodePresenter
import com.misavex.android.musicscore.util.hideSoftInput
import com.misavex.android.musicscore.util.showSoftInput
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import io.reactivex.android.schedulers.AndroidSchedulers

// The views that kotlinx.android.synthetic gave this file, found by their ids in fragment_discount_code.
private val View.edit_text_dc: android.widget.EditText get() = findViewById(R.id.edit_text_dc)
/**
 * The layout id here is toolBar_dc, unlike the underscored names of the other two ids.
 */
private val View.tool_bar_dc: android.widget.Toolbar get() = findViewById(R.id.toolBar_dc)
/**
 * Typed as a plain View, since only click and performClick are used on it.
 */
private val View.confirm_button_dc: View get() = findViewById(R.id.confirm_button_dc)

class DiscountCodeFragment : BaseFragment<DiscountCodePresenter>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_discount_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Opens the keyboard on the field after the listeners are set, so typing can start at
        // once.
        requireView().edit_text_dc.showSoftInput()
    }

    private fun initView() {
        requireView().tool_bar_dc.setNavigationOnClickListener {
            requireView().tool_bar_dc.findNavController().popBackStack()
        }

        requireView().confirm_button_dc.click {
            val str = requireView().edit_text_dc.text.trim().toString()
            if (str.isNotEmpty()) {
                showLoading()
                requireView().edit_text_dc.hideSoftInput()
                mPresenter.getDiscount(str)
            } else {
                showTextToast("\u8bf7\u8f93\u5165\u6709\u6548\u5185\u5bb9")
            }
        }

        MuseRxBus.get().subscribe(
            this,
            "submitDiscountCode",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Boolean>() {
                public override fun onReceive(t: Boolean) {
                    // Pops on both true and false, because t is not read.
                    requireView().tool_bar_dc.findNavController().popBackStack()
                }
            })

        // The keyboard's done action or a released enter key submits the code
        requireView().edit_text_dc.editorActionEvents().subscribe() { event ->
            if (event.actionId == EditorInfo.IME_ACTION_DONE
                || ((event.keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER && event.keyEvent?.action == KeyEvent.ACTION_UP))
            ) {
                requireView().confirm_button_dc.performClick()
            }
        }
    }

    override fun onDestroyView() {
        // Closes the keyboard when this view is torn down, so it does not stay open over the
        // screen beneath.
        requireView().edit_text_dc.hideSoftInput()
        super.onDestroyView()
    }

    override fun getPresenter(): DiscountCodePresenter = DiscountCodePresenter(requireActivity())
}
