/*
 * The index of the chosen menu item picks one of four actions: navigating to the beat fragment,
 * sharing a text description of the score, opening a feedback dialog, or opening the paint
 * fragment. Any other index does nothing. Items 2 and 3 first check the login state; when it is 0
 * they call clearState and reset nextStep to an empty lambda instead of acting. Only item 0 and a
 * logged-in item 3 reach the drawer close at the end, because every other branch returns early.
 */
package com.misavex.android.musicscore.ui

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.findNavController

import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.listener.MenuItemSelectedListener
import com.misavex.android.musicscore.util.AccountHolder
import com.misavex.android.musicscore.view.MuseDialog
import com.misavex.android.musicscore.view.MusePaintView

import e.d.a.d.RxCompoundButton

class MenuActionListener(
    private val scoreActivity: ScoreActivity
) : MenuItemSelectedListener {

    override fun onMenuItemSelected(which: Int, title: String) {

        when (which) {
            // Practice is finished before navigating, and show=true is passed to the beat
            // fragment; the !! throws if no fragment is found for navigation_score.
            0 -> {
                scoreActivity.finishPractice()
                val bundle = Bundle()
                bundle.putBoolean("show", true)
                val beat = scoreActivity.supportFragmentManager.findFragmentById(ViewIds.navigation_score)
                beat!!.findNavController().navigate(R.id.beatFragment, bundle)
            }

            1 -> {
                // The share text joins material, musical, level and name with '·', then adds a
                // full-width colon and a sharing address that ends with the score id.
                scoreActivity.startActivity(
                    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
                        Intent.EXTRA_TEXT,
                        scoreActivity.getScore().getMaterial() + "·" + scoreActivity.getScore().getMusical() + "·" +
                                scoreActivity.getScore().getMaterial_or_level() + "·" + scoreActivity.getScore().getScores_name() +
                                "：" + "https://www.sheetshare.example/app/song-sharing/" + scoreActivity.getScore().getId()
                    )
                )
                // Returning here skips the drawer close at the end.
                return
            }

            2 -> {
                // When logged out, clearState runs before nextStep is reset, which is the reverse
                // of the order in item 3; the feedback dialog opens only when the login state is
                // not 0.
                if (AccountHolder.instance.loginState == 0) {
                    scoreActivity.clearState()
                    scoreActivity.nextStep = {}
                } else {

                    val feedbackDialog = MuseDialog(scoreActivity, R.layout.dialog_score_feedback)
                    feedbackDialog.disableDefaultLayout()
                    // The dialog is shown before its views are looked up through the window's
                    // content area; if the window, decor view or content area is null, the dialog
                    // stays open with no handlers attached.
                    feedbackDialog.show()

                    val window = feedbackDialog.window
                    if (window != null) {
                        val decorView = window.decorView
                        if (decorView != null) {
                            val contentArea = decorView.findViewById<FrameLayout>(android.R.id.content)
                            if (contentArea != null) {

                                val feedbackText = contentArea.findViewById<EditText>(R.id.edit_text_muse_dialog)
                                val error0 = contentArea.findViewById<CheckBox>(R.id.feedback_dialog_error_score)
                                val error1 = contentArea.findViewById<CheckBox>(R.id.feedback_dialog_error_audio)
                                val error2 = contentArea.findViewById<CheckBox>(R.id.feedback_dialog_error_function)
                                val error3 = contentArea.findViewById<CheckBox>(R.id.feedback_dialog_error_others)
                                val cancel = contentArea.findViewById<TextView>(R.id.cancel_muse_dialog)
                                val confirm = contentArea.findViewById<TextView>(R.id.confirm_muse_dialog)

                                // Only one error type can be checked at a time
                                RxCompoundButton.a(error0).o { checked ->
                                    if (checked) {
                                        error1.isChecked = false
                                        error2.isChecked = false
                                        error3.isChecked = false
                                    }
                                }
                                RxCompoundButton.a(error1).o { checked ->
                                    if (checked) {
                                        error0.isChecked = false
                                        error2.isChecked = false
                                        error3.isChecked = false
                                    }
                                }
                                RxCompoundButton.a(error2).o { checked ->
                                    if (checked) {
                                        error1.isChecked = false
                                        error0.isChecked = false
                                        error3.isChecked = false
                                    }
                                }
                                RxCompoundButton.a(error3).o { checked ->
                                    if (checked) {
                                        error1.isChecked = false
                                        error2.isChecked = false
                                        error0.isChecked = false
                                    }
                                }

                                // Cancel only dismisses the dialog.
                                cancel.setOnClickListener { feedbackDialog.dismiss() }

                                // The confirm action is handled by ConfirmClickListener, which
                                // receives all four boxes, the text field, this listener and the
                                // dialog.
                                confirm.setOnClickListener(
                                    ConfirmClickListener(
                                        error0, error1, error2, error3, feedbackText, this, feedbackDialog
                                    )
                                )
                            }
                        }
                    }
                }
                return
            }

            // This uses the same login gate as item 2, but here nextStep is reset before
            // clearState runs.
            3 -> if (AccountHolder.instance.loginState == 0) {
                scoreActivity.nextStep = {}
                scoreActivity.clearState()
                return
            } else {
                // The !! throws if the navigation host is missing; the paint id currently shown by
                // the surface view is passed as nowShowingPaintId.
                val host = scoreActivity.supportFragmentManager.findFragmentById(ViewIds.navigation_score)
                val nav = host!!.findNavController()

                val pack = Bundle()
                pack.putInt(
                    "nowShowingPaintId",
                    scoreActivity.findViewById<MusePaintView>(ViewIds.surface_view_score).getPaintId()
                )
                nav.navigate(R.id.scorePaintFragment, pack)
            }

            else -> return
        }

        // The drawer is closed from the end edge.
        val drawer = scoreActivity.findViewById<DrawerLayout>(ViewIds.drawer_score)
        drawer.closeDrawer(GravityCompat.END)

    }

}
