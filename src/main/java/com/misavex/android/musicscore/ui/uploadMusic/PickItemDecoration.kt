package com.misavex.android.musicscore.ui.uploadMusic

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Thumbnail strip spacing: spaceHorizontal px on each side of an item. The activated thumbnail
 * (the one shown in the zoom view) is framed with paint.
 */
class PickItemDecoration(private val spaceHorizontal: Float, private val paint: Paint) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spaceHorizontal.toInt()
        outRect.right = spaceHorizontal.toInt()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val inset = paint.strokeWidth / 2
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.isActivated) {
                c.drawRect(child.left + inset, child.top + inset, child.right - inset, child.bottom - inset, paint)
            }
        }
    }
}
