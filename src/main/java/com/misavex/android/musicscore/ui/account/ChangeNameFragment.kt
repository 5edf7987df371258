/*
 * Edits a name, prefilled from the fragment arguments, and submits it through ChangeNamePresenter.
 * The keyboard's done or enter action routes through the confirm button, which validates the text
 * and picks the presenter call by tempData. Completion arrives as a MuseRxBus event on the main
 * thread, on either the "edit_username" or the "edit_teacher_info" tag, and either event pops this
 * screen off the back stack.
 */
package com.misavex.android.musicscore.ui.account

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

import com.example.baselibrary.ext.click
import com.jakewharton.rxbinding4.widget.editorActionEvents
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.presenter.ChangeNamePresenter
import com.misavex.android.musicscore.util.showSoftInput
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import io.reactivex.android.schedulers.AndroidSchedulers

import android.widget.Button
import android.widget.EditText
import android.widget.Toolbar

class ChangeNameFragment : BaseFragment<ChangeNamePresenter>() {
    /**
     * These properties call findViewById on every access, so each requireView() use below looks
     * the view up again.
     */
    private val View.edit_text_cn get() = findViewById<EditText>(R.id.edit_text_cn)
    private val View.tool_bar_cn get() = findViewById<Toolbar>(R.id.tool_bar_cn)
    private val View.confirm_button_cn get() = findViewById<Button>(R.id.confirm_button_cn)
    /**
     * Chooses the submit call: 0, the default when no arguments arrive, changes the username, and
     * any other value goes to changeTeacherName with the new name.
     */
    private var tempData: Int = 0
    private var nowName: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val anim = TransitionInflater.from(context).inflateTransition(
            android.R.transition.move
        )
        sharedElementEnterTransition = anim

        arguments?.let {
            // When arguments exist, both keys must hold these types; a missing key yields null and
            // the cast to non-null Int or String throws.
            tempData = it.get("VALUE2CHANGENAME") as Int
            nowName = it.get("NAME2CHANGENAME") as String
        }

        // Puts the current name in the field so the user edits it rather than retyping it.
        requireView().edit_text_cn.text = Editable.Factory.getInstance().newEditable(nowName)

        requireView().tool_bar_cn.setNavigationOnClickListener {
            Navigation.findNavController(
                requireView().tool_bar_cn
            ).popBackStack()
        }

        // The keyboard's done action or a released enter key submits the name
        requireView().edit_text_cn.editorActionEvents().subscribe { event ->
            if (event.actionId == EditorInfo.IME_ACTION_DONE
                || ((event.keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER && event.keyEvent?.action == KeyEvent.ACTION_UP))
            ) {
                // Keyboard submits take the same validation path as a tap.
                requireView().confirm_button_cn.performClick()
            }
        }

        requireView().confirm_button_cn.click {
            // Trimming makes whitespace-only input empty, so "  " becomes "" and shows the toast.
            val str = requireView().edit_text_cn.text.trim().toString()
            if (str.isNotEmpty()) {
                showLoading()
                // For example, tempData 0 calls changeUsername("abc"), and tempData 7 calls
                // changeTeacherName(7, "abc").
                if (tempData == 0) {
                    mPresenter.changeUsername(str)
                } else {
                    mPresenter.changeTeacherName(tempData, str)
                }
            } else {
                showTextToast(R.string.input_invalid)
            }
        }
        requireView().edit_text_cn.showSoftInput()

        MuseRxBus.get().subscribe(
            this,
            "edit_username",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<String>() {
                public override fun onReceive(t: String) {
                    // The payload is not read; the event alone closes the screen.
                    requireView().confirm_button_cn.findNavController().popBackStack()
                }
            })

        // Both tags pop the same way, so the event for either call closes the screen.
        MuseRxBus.get().subscribe(
            this,
            "edit_teacher_info",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<String>() {
                public override fun onReceive(t: String) {
                    requireView().confirm_button_cn.findNavController().popBackStack()
                }
            })
    }

    override fun getPresenter(): ChangeNamePresenter =
        ChangeNamePresenter(requireActivity())
}
