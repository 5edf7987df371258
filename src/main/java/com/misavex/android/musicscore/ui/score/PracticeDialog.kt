/*
 * Shows a two-button prompt on the score screen that suggests practising with the demo audio. Both
 * buttons dismiss it and call hideView(false).
 */
package com.misavex.android.musicscore.ui.score

import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ui.dialog.CommonDialog

/**
 * 提示切换到示范音频练习的弹窗
 */
internal suspend fun ScoreActivity.showPracticeDialog() {
    CommonDialog(
        this,
        R.layout.dialog_common_1
    ).setTitleText("弹得不是很熟练哦，先换成示范音频练习吧!")
        .setConfirmText("去练习").setCancelText("再看看")
        .setOnPositiveClickListener { dl, _ ->
            dl.dismiss()
            hideView(false)
            // Only the confirm path also checks the exercise radio button in the score top bar.
            binding.topBarScore.radioBtnExercise.isChecked = true
        }.setOnNegativeClickListener { dl, _ ->
            dl.dismiss()
            hideView(false)
        }.show()
}
