/*
 * A ScrollView that passes each new vertical scroll offset, in pixels from the top, to
 * onScrollYChanged after the normal scroll handling.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 乐谱滚动视图：滚动时回报新的纵向偏移（批注画板据此对齐乐谱）
 */
class SmartScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {
    var onScrollYChanged: ((Int) -> Unit)? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollYChanged?.invoke(t)
    }
}
