/*
 * Shows a feedback form whose phone field is only shown and required for free users, and sends the
 * message through FeedbackPresenter. The submit button checks the trimmed inputs, then joins
 * content and phone into a single string for the presenter. Two contact tiles copy the text after
 * the full-width colon of a string resource to the clipboard. A bus event keyed "feedback" closes
 * the host's end-side drawer. The binding is assigned in onCreateView, so the lazy fields and
 * initView only work after that.
 */
package com.misavex.android.musicscore.ui.account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout

import com.example.baselibrary.ext.click
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.databinding.FragmentFeedbackBinding
import com.misavex.android.musicscore.presenter.FeedbackPresenter
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.hideSoftInput
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.view.CanTouchOutsideDrawerLayout

import io.reactivex.android.schedulers.AndroidSchedulers

class FeedbackFragment : BaseFragment<FeedbackPresenter>() {

    private lateinit var binding: FragmentFeedbackBinding
    /**
     * Both lazy fields read binding on first access, so they must not be touched before
     * onCreateView has run.
     */
    val contentEdittext: EditText by lazy { binding.inputFgFeedback }
    val phoneEdittext: EditText by lazy { binding.editPhoneNum }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Users who are not free never see the phone label or field, and the submit check below
        // does not require a phone from them.
        if (!MuseSpUtil.isFreeUser) {
            binding.textPhone.visibility = View.GONE
            binding.editPhoneNum.visibility = View.GONE
        } else {
            val span = SpannableString(context?.getString(R.string.user_phone))
            // Span range 0 to 1 colors only the first character of the label red.
            span.setSpan(
                ForegroundColorSpan(Color.RED),
                0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            binding.textPhone.text = span
        }
        view!!.findViewById<Button>(R.id.submit_fg_feedback).click {
            val content = contentEdittext.text.trim().toString()
            val phoneNum = phoneEdittext.text.trim().toString()
            // Branches are checked in order. Empty content always wins. A free user with content
            // "hi" and a blank phone gets the phone toast, while a non-free user submits with an
            // empty phone part.
            when {
                content.isEmpty() -> showTextToast("请输入有效内容")
                MuseSpUtil.isFreeUser && phoneNum.isEmpty() -> showTextToast("请输入联系电话")
                else -> {
                    showLoading()
                    // The phone number is packed into the same text after a "//" separator and
                    // label, so the presenter receives one string.
                    mPresenter.submitFeedback("$content//手机号码：$phoneNum")
                }
            }

        }
        // Copy only the account part after the full-width colon
        view!!.findViewById<FrameLayout>(R.id.wx_fg_feedback).click {
            val clipboardManager =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(
                getString(R.string.service_we_chat),
                getString(R.string.service_we_chat).split("：")[1]
            )
            clipboardManager.setPrimaryClip(clipData)
            showTextToast("复制成功")
        }
        view!!.findViewById<FrameLayout>(R.id.qq_fg_feedback).click {
            val clipboardManager =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(
                getString(R.string.service_qq),
                getString(R.string.service_qq).split("：")[1]
            )
            clipboardManager.setPrimaryClip(clipData)
            showTextToast("复制成功")
        }
        // The subscription is tied to this fragment as owner and runs on the main thread. The cast
        // assumes the host activity is MainActivity and has a drawer_main view.
        MuseRxBus.get()
            .subscribe(this, "feedback", AndroidSchedulers.mainThread()) {
                (activity as MainActivity).findViewById<CanTouchOutsideDrawerLayout>(R.id.drawer_main)
                    .closeDrawer(Gravity.END)
            }
    }

    override fun onDestroyView() {
        // Runs before super so the view and its input field still exist when the keyboard is
        // hidden.
        hideSoftInput(view!!.findViewById<EditText>(R.id.input_fg_feedback))
        super.onDestroyView()
    }

    /**
     * Each presenter is created with the host activity, so this requires the fragment to be
     * attached.
     */
    override fun getPresenter(): FeedbackPresenter = FeedbackPresenter(requireActivity())
}
