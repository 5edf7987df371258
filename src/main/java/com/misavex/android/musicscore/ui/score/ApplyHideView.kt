package com.misavex.android.musicscore.ui.score

import android.view.View
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.vm.BLUETHOOTH_MODE

fun ScoreActivity.applyHideView(hide: Boolean) {
    if (hide) {
        // Slides the top bar up off screen and the play button down past its own height.
        binding.topBarScore.root.animate().translationY(0f - getDp(54)).start()
        binding.btnPlayScore.animate()
            .translationY((getDp(binding.btnPlayScore.height) + getDp(10)).toFloat())
            .start()
        binding.includeBtnLayout.root.visibility = View.GONE
        binding.museInvisable.visibility = View.INVISIBLE
        binding.museInvisableView.visibility = View.GONE
    } else {
        // Outside SCORE mode, showing is skipped and isInHide stays true.
        if (bluetoothMode != BLUETHOOTH_MODE.SCORE) {
            return
        }
        binding.topBarScore.root.animate().translationY(0f).start()
        binding.btnPlayScore.animate().translationY(0f).start()
        binding.includeBtnLayout.root.visibility = View.VISIBLE
    }
    isInHide = hide
}
