/*
 * Screen for finding a teacher by phone number and then either sending that teacher an add request
 * with a note or inviting them through a WeChat mini program share card. Submitting the search
 * field calls the presenter, and the result comes back on the "search_teacher" bus event. A
 * negative id switches the panel to the invite state. Any other id shows the teacher's card, whose
 * add button opens a note dialog that calls addTeacher. The "add_teacher" event then closes the
 * loading indicator and that dialog, which both callbacks and onDestroyView reach through
 * noteDialog.
 */
package com.misavex.android.musicscore.ui.account

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.baselibrary.ext.click
import com.example.baselibrary.ext.onChange
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.editorActionEvents
import com.jakewharton.rxbinding4.widget.textChanges
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.bean.Teacher
import com.misavex.android.musicscore.presenter.AddTeacherPresenter
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.WeChatUtil
import com.misavex.android.musicscore.util.dp
import com.misavex.android.musicscore.util.hideSoftInput
import com.misavex.android.musicscore.util.showSoftInput
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.ByteArrayOutputStream

class AddTeacherFragment : BaseFragment<AddTeacherPresenter>() {

    /**
     * Holds the note dialog opened most recently, so the "add_teacher" callback and onDestroyView
     * can dismiss it after the click handler that created it has returned.
     */
    var noteDialog: CommonDialog? = null

    override fun getPresenter(): AddTeacherPresenter = AddTeacherPresenter(requireActivity())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_teacher, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Results are delivered on the main thread because the handler changes view visibility,
        // text and the avatar image.
        MuseRxBus.get().subscribe(this, "search_teacher", AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Teacher>() {
                override fun onReceive(t: Teacher) {
                    // A negative id means no account was found for the number. For example, id -1
                    // hides the result card, shows the user_has_not_use_app hint and the invite
                    // button, and returns before any avatar or name is bound.
                    if (t.id < 0) {
                        requireView().findViewById<FrameLayout>(R.id.result_view_fg_add_teacher).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.hint_fg_add_teacher).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.hint_fg_add_teacher).text = getString(R.string.user_has_not_use_app)
                        requireView().findViewById<Button>(R.id.invite_fg_add_teacher).visibility = View.VISIBLE
                        return
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.result_view_fg_add_teacher).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.hint_fg_add_teacher).visibility = View.GONE
                        requireView().findViewById<Button>(R.id.invite_fg_add_teacher).visibility = View.GONE
                    }
                    // The avatar is fetched without disk caching, sized to 50dp and cut to a
                    // circle.
                    Glide.with(this@AddTeacherFragment)
                        .load(t.head)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(50.dp.toInt())
                        .centerCrop()
                        .circleCrop()
                        .into(requireView().findViewById<ImageView>(R.id.avatar_fg_add_teacher))
                    requireView().findViewById<TextView>(R.id.name_fg_add_teacher).text = t.teacher_name
                    // The dialog's text listener and its confirm action share this note. It starts
                    // empty, so confirming without typing sends "" as the note.
                    var content: CharSequence = ""
                    // The listener closes over this result's t, so the request goes to the id of
                    // the teacher currently shown.
                    requireView().findViewById<Button>(R.id.btn_add_fg_add_teacher).click {
                        noteDialog = CommonDialog(requireActivity(), R.layout.dialog_mnc_ui_input_score)
                            .isCancelable(false)
                            .setTitleText(R.string.note_info)
                            .setConfirmText(R.string.send_now)
                            .setCancelText(R.string.cancel)
                            .setOnPositiveClickListener { dialog, _ ->
                                dialog.dismiss()
                                // Loading stays on screen until the "add_teacher" event arrives
                                // and calls dismissLoading.
                                showLoading()
                                mPresenter.addTeacher(t.id, content.toString())
                            }
                        noteDialog?.show()
                        // The input is found in the shown dialog's content view and gets the
                        // keyboard. Every edit copies the full text into content, so the confirm
                        // action reads the latest value.
                        noteDialog?.contentView?.findViewById<EditText>(R.id.edit_text_muse_dialog)?.let { editText ->
                            editText.showSoftInput()
                            editText.onChange {
                                content = it.text.toString()
                            }
                        }
                    }
                }
            })
        // The add result arrives as a message string. It is shown as a toast, and the loading
        // indicator and note dialog are closed.
        MuseRxBus.get().subscribe(this, "add_teacher", AndroidSchedulers.mainThread(), object : MuseRxBus.Callback<String>() {
            override fun onReceive(t: String) {
                t.showTextToast()
                dismissLoading()
                noteDialog?.dismiss()
            }
        })
    }

    private fun initView() {
        requireView().findViewById<Toolbar>(R.id.title_bar_fg_add_teacher).apply {
            click { findNavController().popBackStack() }
        }
        // A search runs on the IME search action or on release of the Enter key. Handling only
        // ACTION_UP keeps a single Enter press from searching twice.
        requireView().findViewById<EditText>(R.id.input_fg_add_teacher).editorActionEvents().subscribe { event ->
            val phone = requireView().findViewById<EditText>(R.id.input_fg_add_teacher).text.trim().toString()
            if (event.actionId == EditorInfo.IME_ACTION_SEARCH || (event.keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER && event.keyEvent?.action == KeyEvent.ACTION_UP)) {
                // The number is trimmed first, so input of only spaces fails this check and shows
                // input_invalid without calling the presenter.
                if (phone.isNotEmpty()) {
                    showLoading()
                    requireView().findViewById<EditText>(R.id.input_fg_add_teacher).hideSoftInput()
                    mPresenter.searchTeacher(phone)
                } else {
                    showTextToast(R.string.input_invalid)
                }
            }
        }
        // The clear button shows only when the field has focus and contains text. The focus stream
        // and the text stream each check the other condition, so a change in either updates the
        // button.
        requireView().findViewById<EditText>(R.id.input_fg_add_teacher).focusChanges().subscribe { hasFocus ->
            if (hasFocus && requireView().findViewById<EditText>(R.id.input_fg_add_teacher).text.isNotEmpty()) {
                requireView().findViewById<ImageButton>(R.id.clear_fg_add_teacher).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageButton>(R.id.clear_fg_add_teacher).visibility = View.INVISIBLE
            }
        }
        requireView().findViewById<EditText>(R.id.input_fg_add_teacher).textChanges().subscribe { text ->
            if (text.isNotEmpty() && requireView().findViewById<EditText>(R.id.input_fg_add_teacher).isFocused) {
                requireView().findViewById<ImageButton>(R.id.clear_fg_add_teacher).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageButton>(R.id.clear_fg_add_teacher).visibility = View.INVISIBLE
            }
        }
        // Clearing the text fires textChanges with an empty value, which hides the clear button
        // again.
        requireView().findViewById<ImageButton>(R.id.clear_fg_add_teacher).click {
            requireView().findViewById<EditText>(R.id.input_fg_add_teacher).text.clear()
        }
        // Invite via a WeChat mini program share card
        requireView().findViewById<Button>(R.id.invite_fg_add_teacher).click {
            // Without WeChat installed, only a toast is shown and no share request is built.
            if (WeChatUtil.isInstalled().not()) {
                showTextToast(R.string.we_chat_is_not_install)
            } else {
                // The card opens the mini program's account-authorize page. The current user's id
                // is passed as source_id in the path.
                val miniProgramObj = WXMiniProgramObject()
                miniProgramObj.webpageUrl = "https://www.musicscore.example/"
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"
                miniProgramObj.path = "/pages/account-authorize/account-authorize?source_id=${MuseSpUtil.userID}"

                val msg = WXMediaMessage(miniProgramObj)
                msg.title = getString(R.string.add_teacher_we_chat)
                msg.description = getString(R.string.app_desc)

                // The share thumbnail is decoded at half width and half height (inSampleSize 2)
                // and compressed as JPEG at quality 10, which keeps thumbData small.
                ByteArrayOutputStream().use { stream ->
                    val thumb = resources.run {
                        val op = BitmapFactory.Options().apply {
                            inPreferredConfig = Bitmap.Config.ARGB_8888
                            inSampleSize = 2
                        }
                        BitmapFactory.decodeResource(this, R.drawable.slice_share_we_chat_app, op)
                    }
                    thumb.compress(Bitmap.CompressFormat.JPEG, 10, stream)
                    msg.thumbData = stream.toByteArray()
                    stream.flush()
                }
                // WXSceneSession sends the card to a chat session. The transaction string tags
                // this request.
                val req = SendMessageToWX.Req()
                req.transaction = "miniProgram"
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession
                WeChatUtil.wxApi.sendReq(req)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume resets the panel to its starting state, with the result card hidden and the
        // do_not_know_phone hint and invite button visible, so an earlier search result is not
        // shown again.
        requireView().findViewById<FrameLayout>(R.id.result_view_fg_add_teacher).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.hint_fg_add_teacher).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.hint_fg_add_teacher).text = getString(R.string.do_not_know_phone)
        requireView().findViewById<Button>(R.id.invite_fg_add_teacher).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        // The keyboard is hidden through the hint view before super.onDestroyView, and the note
        // dialog is dismissed afterwards.
        requireView().findViewById<TextView>(R.id.hint_fg_add_teacher).hideSoftInput()
        super.onDestroyView()
        noteDialog?.dismiss()
    }
}
