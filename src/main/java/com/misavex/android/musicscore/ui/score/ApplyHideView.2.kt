package com.misavex.android.musicscore.ui.score

import android.view.View
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.vm.BLUETHOOTH_MODE

fun SimpleScoreActivity.applyHideView(hide: Boolean) {
    if (hide) {
        // Slides the top bar up by its own full height.
        this.binding.topBarSimple.animate().translationY(this.binding.topBarSimple.height.toFloat() * -1).start()
        this.gogogo.animate().translationY(this.gogogo.height.toFloat() + getDp(10)).start()
        this.binding.includeBtnLayout.root.visibility = View.INVISIBLE
        this.binding.fadeUploadUserText.visibility = View.GONE
    } else {
        // Showing is skipped outside SCORE mode, so isInHide keeps its old value.
        if (this.bluetoothMode!=BLUETHOOTH_MODE.SCORE) return
        this.binding.topBarSimple.animate().translationY(0F).start()
        this.gogogo.animate().translationY(0F).start()
        this.binding.includeBtnLayout.root.visibility = View.VISIBLE
    }
    this.isInHide = hide
}
