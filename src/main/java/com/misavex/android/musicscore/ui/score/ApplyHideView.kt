/*
 * Slides a score screen's top bar and play button out of view or back, toggles the button layout,
 * and records the result in isInHide; each of the two activities gets its own version.
 */
package com.misavex.android.musicscore.ui.score

import android.view.View
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.vm.BLUETHOOTH_MODE

fun ScoreActivity.applyHideView(hide: Boolean) {
    if (hide) {
        // The top bar moves up by 54 dp and the play button moves down by its own height plus 10
        // dp, so both leave the screen edges.
        binding.topBarScore.root.animate().translationY(0f - getDp(54)).start()
        binding.btnPlayScore.animate()
            .translationY((binding.btnPlayScore.height + getDp(10)).toFloat())
            .start()
        binding.includeBtnLayout.root.visibility = View.GONE
        binding.museInvisable.visibility = View.INVISIBLE
        binding.museInvisableView.visibility = View.GONE
    } else {
        // Views are restored only in score Bluetooth mode; otherwise the method returns before
        // isInHide is updated, so isInHide stays true.
        if (bluetoothMode != BLUETHOOTH_MODE.SCORE) {
            return
        }
        binding.topBarScore.root.animate().translationY(0f).start()
        binding.btnPlayScore.animate().translationY(0f).start()
        binding.includeBtnLayout.root.visibility = View.VISIBLE
    }
    isInHide = hide
}

fun SimpleScoreActivity.applyHideView(hide: Boolean) {
    if (hide) {
        this.binding.topBarSimple.animate().translationY(this.binding.topBarSimple.height.toFloat() * -1).start()
        this.gogogo.animate().translationY(this.gogogo.height.toFloat() + getDp(10)).start()
        this.binding.includeBtnLayout.root.visibility = View.INVISIBLE
        this.binding.fadeUploadUserText.visibility = View.GONE
    } else {
        if (this.bluetoothMode!=BLUETHOOTH_MODE.SCORE) return
        this.binding.topBarSimple.animate().translationY(0F).start()
        this.gogogo.animate().translationY(0F).start()
        this.binding.includeBtnLayout.root.visibility = View.VISIBLE
    }
    this.isInHide = hide
}
