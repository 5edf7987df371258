/*
 * On a click, turns the first checked of the four boxes into an issue code from 0 to 3. It shows
 * loading, then sends the code, the score id, the typed text and the dialog to the presenter's
 * reportIssue. With no box checked it instead vibrates where the device can, shows a hint toast
 * and passes all four boxes to flingViewWithSpring with one shared setting and radius.
 */
package com.misavex.android.musicscore.ui

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.presenter.ActivityScoreBinding
import com.misavex.android.musicscore.util.AppUtils
import com.misavex.android.musicscore.view.MuseDialog
import d.j.a.e_2

/** Sends the issue report, or shakes the options when none is selected. */
internal class ConfirmClickListener(
  private val rg1: CheckBox,
  private val rg2: CheckBox,
  private val rg3: CheckBox,
  private val rg4: CheckBox,
  private val editText: EditText,
  private val menu: MenuActionListener,
  private val dialog: MuseDialog
) : View.OnClickListener {
  override fun onClick(v: View?) {
    // Checks run in order from rg1 to rg4, so if rg2 and rg3 were both checked the code would be
    // 1; -1 means none is checked.
    val code = when {
      rg1.isChecked -> 0
      rg2.isChecked -> 1
      rg3.isChecked -> 2
      rg4.isChecked -> 3
      else -> -1
    }
    if (code == -1) {
      // No option selected: vibrate, show a hint and shake the options.
      val vibrator =
        menu.activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
      if (vibrator.hasVibrator()) {
        // VibrationEffect needs API 26, so older devices use the plain pattern overload; -1 in
        // both calls means the pattern plays once without repeating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          vibrator.vibrate(
            VibrationEffect.createWaveform(longArrayOf(0, 30, 100, 25, 100, 20), -1)
          )
        } else {
          vibrator.vibrate(longArrayOf(0, 30, 100, 25), -1)
        }
      }

      AppUtils.showToast(R.string.please_choose_the_issue)

      val springForce =
        e_2().apply { d(0.2f) }
      val radius = AppUtils.dp2px(100)

      menu.activity.flingViewWithSpring(springForce, rg1, radius)
      menu.activity.flingViewWithSpring(springForce, rg2, radius)
      menu.activity.flingViewWithSpring(springForce, rg3, radius)
      menu.activity.flingViewWithSpring(springForce, rg4, radius)
    } else {
      menu.activity.showLoading()
      (menu.activity.getPresenter() as ActivityScoreBinding).reportIssue(
        code,
        menu.activity.getScore().id,
        editText.text.toString(),
        dialog
      )
    }
  }
}
