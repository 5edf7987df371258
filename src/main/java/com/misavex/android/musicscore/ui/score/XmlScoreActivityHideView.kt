/*
 * Slides the toolbar, start button and zoom controls off screen or back, toggles the button bar's
 * visibility, and records the outcome in isInHide.
 */
package com.misavex.android.musicscore.ui.score

import android.view.View
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.vm.BLUETHOOTH_MODE

internal fun XmlScoreActivity.applyHideView(hide: Boolean) {
    if (hide) {
        // Using the negative height moves the toolbar up by exactly its own height.
        binding.toolbar.layout.animate().translationY((0 - binding.toolbar.layout.height).toFloat()).start()
        // The start button drops by its height plus getDp(20).
        binding.startGogogo.animate().translationY((binding.startGogogo.height + getDp(20)).toFloat()).start()
        binding.zoomLayout.layout.animate().translationX(getDp(136).toFloat()).start()
        binding.includeBtnLayout.root.visibility = View.INVISIBLE
    } else if (bluetoothMode == BLUETHOOTH_MODE.SCORE) {
        binding.toolbar.layout.animate().translationY(0f).start()
        binding.startGogogo.animate().translationY(0f).start()
        binding.zoomLayout.layout.animate().translationX(0f).start()
        binding.includeBtnLayout.root.visibility = View.VISIBLE
    } else {
        // In any other mode nothing moves and isInHide keeps its old value.
        return
    }
    isInHide = hide
}
