/*
 * Shows the upload text only while the list sits at its very top with item 0 fully visible, and
 * hides it as soon as the list can scroll up.
 */
package com.misavex.android.musicscore.ui.score

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun SimpleScoreActivity.updateFadeUploadText(recyclerView: RecyclerView) {
    if (!recyclerView.canScrollVertically(-1)) {
        if (this.firstCompletelyVisibleItemPosition == 0) {
            this.binding.fadeUploadUserText.visibility = View.VISIBLE
        }
    } else this.binding.fadeUploadUserText.visibility = View.GONE
}
