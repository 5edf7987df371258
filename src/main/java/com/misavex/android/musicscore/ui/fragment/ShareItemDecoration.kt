/*
 * Sets per-cell spacing for the six-column share grid from each view's child index. The left inset
 * grows by 3dp per column while the right shrinks by 3dp, so cells 0–8 lose 15dp in all. Index 9
 * gets no right inset, and cells past index 5 get 16dp on top.
 */
package com.misavex.android.musicscore.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.misavex.android.musicscore.util.getDp

class ShareItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.indexOfChild(view)
        if (position != 9) {
            outRect.right = getDp(15 - position % 6 * 3).toInt()
        } else {
            outRect.right = 0
        }
        outRect.left = getDp((position % 6 * 3).toFloat()).toInt()
        outRect.top = if (position > 5) getDp(16).toInt() else 0
    }
}
