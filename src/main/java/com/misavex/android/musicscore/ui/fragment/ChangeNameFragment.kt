/*
 * Shows a screen for editing a single name, prefilled from the navigation arguments. Confirming
 * trims and checks the text, then asks the presenter to save a new name or update an existing one.
 * The screen does not close right after that call; it navigates back only when the event bus posts
 * "edit_username" or "edit_teacher_info". Toolbar and button taps are throttled so quick repeats
 * act once.
 */
package com.misavex.android.musicscore.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.transition.TransitionInflater
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.navigationClicks
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.presenter.NameEditPresenter
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.util.bus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_change_name.*
import java.util.concurrent.TimeUnit

class ChangeNameFragment : BaseFragment<NameEditPresenter>() {

    /**
     * Zero marks a new entry, so confirming calls save; any other value is passed to update.
     */
    private var valueId = 0
    private var nameText = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the platform move transition for shared elements entering this screen.
        sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
        arguments?.let { args ->
            valueId = args.get("VALUE2CHANGENAME") as Int
            nameText = (args.get("NAME2CHANGENAME") as String)
        }
        // Without arguments the field starts empty.
        edit_text_cn.text = Editable.Factory.getInstance().newEditable(nameText)
        // Only the first tap in each 200 ms window navigates up; later taps in that window are
        // dropped.
        tool_bar_cn.navigationClicks()
            .throttleFirst(200L, TimeUnit.MILLISECONDS).
                subscribe { Navigation.findNavController(tool_bar_cn).navigateUp() }
        // The IME "done" action or a released Enter key confirms the input
        edit_text_cn.editorActionEvents().subscribe { event ->
            if (event.actionId == EditorInfo.IME_ACTION_DONE
                    || (event.keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER &&
                            event.keyEvent?.action == KeyEvent.ACTION_UP)) confirm_button_cn.performClick()
        }
        confirm_button_cn.clicks()
            .throttleFirst(200L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Trimming makes whitespace-only input count as empty, so "   " shows the
                // invalid-input toast instead of saving.
                val newName = edit_text_cn.text.trim().toString()
                if (newName.isNotEmpty()) {
                    // The keyboard is hidden only when the input is accepted.
                    hideKeyboard()
                    if (valueId == 0) presenter.save(newName)
                    else presenter.update(valueId, newName)
                }
                else AppUtils.showToast(R.string.input_invalid)
            }
        AppUtils.showKeyboard(edit_text_cn)
        // Delivered on the main thread because the handler navigates, which touches views.
        EventBus.instance().observe(this, "edit_username",
            AndroidSchedulers.mainThread(), object : EventBus.BusObserver<String>() {
                override fun onEvent(t: String) {
                    confirm_button_cn.findNavController().navigateUp()
                }
            })
        // Completing the teacher-info edit leaves this screen the same way.
        EventBus.instance().observe(this, "edit_teacher_info",
            AndroidSchedulers.mainThread(), object : EventBus.BusObserver<String>() {
                override fun onEvent(t: String) {
                    confirm_button_cn.findNavController().navigateUp()
                }
            })
    }

    override fun createPresenter(): NameEditPresenter {
        // The presenter receives the hosting activity.
        return NameEditPresenter(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_name, container, false)
    }
}
