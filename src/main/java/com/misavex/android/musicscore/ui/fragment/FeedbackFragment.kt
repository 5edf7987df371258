/*
 * Shows a feedback form whose submit button sends the trimmed, non-empty text to the presenter,
 * and whose two contact rows copy part of a string resource to the clipboard. All wiring happens
 * in setupViews, which onViewCreated calls, so every lookup relies on the view that onCreateView
 * inflated. Clicks arrive as RxBinding streams, throttled so that only the first click in each 200
 * ms window is handled. A "feedback" event from the EventBus opens the main activity's drawer from
 * the end edge. The keyboard is shown when the view is created and hidden before it is destroyed.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.jakewharton.rxbinding3.view.clicks
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.presenter.FeedbackPresenter
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.bus.EventBus
import com.misavex.android.musicscore.view.CanTouchOutsideDrawerLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class FeedbackFragment : BaseFragment<FeedbackPresenter>() {
    @SuppressLint("CheckResult")
    private fun setupViews() {
        // Posted so the touch area is expanded only after the button has been laid out and has a
        // size.
        requireView().findViewById<Button>(ViewIds.submit_fg_feedback).post {
            AppUtils.expandTouchArea(requireView().findViewById(ViewIds.submit_fg_feedback))
        }

        requireView().findViewById<Button>(ViewIds.submit_fg_feedback).clicks().throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
            // Trimming makes input of only spaces or line breaks count as empty, so it gets the
            // toast instead of a request.
            val text = requireView().findViewById<EditText>(ViewIds.input_fg_feedback).text.toString().trim()
            if (text.isNotEmpty()) {
                showLoading()
                // The presenter receives the trimmed text, not the raw field contents.
                presenter.submitFeedback(text)
            } else {
                AppUtils.toast(R.string.empty_toast)
            }
        }

        // The copied text is the part after the full-width colon of the service string
        requireView().findViewById<FrameLayout>(ViewIds.wx_fg_feedback).clicks().throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
            val copy = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Index 1 takes the text between the first colon and any second one, while the whole
            // string is used as the clip label.
            val clipData = ClipData.newPlainText(getString(R.string.service_we_chat), getString(R.string.service_we_chat).split("：")[1])
            copy.setPrimaryClip(clipData)
            AppUtils.toast(R.string.copy_succeed)
        }

        requireView().findViewById<FrameLayout>(ViewIds.qq_fg_feedback).clicks().throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
            val copy = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Same copy logic as the row above, applied to the QQ service string.
            val clipData = ClipData.newPlainText(getString(R.string.service_qq), getString(R.string.service_qq).split("：")[1])
            copy.setPrimaryClip(clipData)
            AppUtils.toast(R.string.copy_succeed)
        }

        EventBus.getInstance().observe(this, "feedback", AndroidSchedulers.mainThread(), object : EventBus.BusObserver<Boolean>() {
            // The Boolean payload is ignored, so any event on this key opens the drawer.
            override fun onEvent(any: Boolean) {
                // The cast requires the host to be MainActivity, and the drawer is looked up in
                // the activity's layout rather than this fragment's view.
                val drawer = (activity as MainActivity).findViewById<CanTouchOutsideDrawerLayout>(ViewIds.drawer_main)
                drawer!!.openDrawer(Gravity.END)
            }
        })
    }

    override fun createPresenter(): FeedbackPresenter {
        // requireActivity means the presenter can only be created while the fragment is attached.
        return FeedbackPresenter(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        val editFeedback = requireView().findViewById<EditText>(ViewIds.input_fg_feedback)
        // The keyboard opens for the input field as soon as the form appears.
        AppUtils.showKeyboard(editFeedback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_feedback, container, false)!!

    override fun onDestroyView() {
        // This runs before super so the view still exists when its field is looked up to hide the
        // keyboard.
        val editFeedback = requireView().findViewById<EditText>(ViewIds.input_fg_feedback)
        AppUtils.hideKeyboard(editFeedback)
        super.onDestroyView()
    }
}
