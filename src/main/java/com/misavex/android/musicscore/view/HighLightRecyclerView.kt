package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Line-by-line proofreading list. Equal padding above and below lets every line scroll to the
 * middle; the line crossing the middle is highlighted (the rest is shaded) and reported to the
 * listener whenever it changes.
 */
class HighLightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var listener: ((Int) -> Unit)? = null
    private var selected = NO_POSITION
    private val shade = Paint().apply { color = 0x66000000 }

    init {
        clipToPadding = false
    }

    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /** Space above the first and below the last line, so that the first line starts highlighted. */
    fun initHighLightHeight(height: Int) {
        if (height >= 0 && height != paddingTop) post { setPadding(paddingLeft, height, paddingRight, height) }
    }

    private fun middleChild(): View? {
        val middle = height / 2
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.top <= middle && child.bottom >= middle) return child
        }
        return null
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val position = middleChild()?.let { getChildAdapterPosition(it) } ?: NO_POSITION
        if (position != NO_POSITION && position != selected) {
            selected = position
            listener?.invoke(position)
        }
    }

    override fun draw(c: Canvas) {
        super.draw(c)
        val child = middleChild() ?: return
        c.drawRect(0f, 0f, width.toFloat(), child.top.toFloat(), shade)
        c.drawRect(0f, child.bottom.toFloat(), width.toFloat(), height.toFloat(), shade)
    }
}
