/*
 * Shows a dialog suggesting practice with the demo audio; either button dismisses it, stops
 * recording, resets preIndex and unhides the view.
 */
package com.misavex.android.musicscore.ui.score

import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ui.dialog.CommonDialog

internal fun XmlScoreActivity.showPracticeDialog() {
    CommonDialog(this, R.layout.dialog_common_1)
            .setTitleText("弹得不是很熟练哦，先换成示范音频练习吧!")
            .setConfirmText("去练习")
            .setCancelText("再看看")
            .setOnPositiveClickListener { dialogInterface, i ->
                dialogInterface.dismiss()
                isRecording = false
                preIndex = 0
                hideView(false)
                // Checking radioExercise makes startPlayOrEvaluation choose initPlay on the next
                // start.
                binding.toolbar.radioExercise.isChecked = true
            }
            .setOnNegativeClickListener { dialogInterface, i ->
                dialogInterface.dismiss()
                isRecording = false
                preIndex = 0
                hideView(false)
            }
            .show()
}
