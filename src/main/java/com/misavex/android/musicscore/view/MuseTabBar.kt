/*
 * A horizontal bar that builds three equal-width text tabs in code and keeps the selected index. A
 * tap first selects the tab, recolouring all of them, and then passes its index to the click
 * listener. A long press passes its index to the long-click listener, whose result decides whether
 * the press is consumed.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.itf.OnItemLongClickListener

/**
 * The main screen's tab bar: one tab per main fragment (list, scores, account). A tap selects the
 * tab and reports its index.
 */
class MuseTabBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var tabClickListener: ((Int) -> Unit)? = null
    private var tabLongClickListener: OnItemLongClickListener? = null
    /**
     * Stays -1 until selectTab runs; nothing selects a tab at construction.
     */
    var selectedTab = -1
        private set

    init {
        gravity = Gravity.CENTER
        listOf("曲单", "曲谱", "我的").forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                // This padding is in raw pixels, not dp.
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    selectTab(index)
                    tabClickListener?.invoke(index)
                }
                setOnLongClickListener { tabLongClickListener?.onLongClick(index) ?: false }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun selectTab(index: Int) {
        selectedTab = index
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).apply {
                isSelected = i == index
                setTextColor(ContextCompat.getColor(context, if (i == index) R.color.colorAccent else R.color.font_9_color))
            }
        }
    }

    fun setTabClickListener(listener: (Int) -> Unit) {
        tabClickListener = listener
    }

    fun setTabLongClickListener(listener: OnItemLongClickListener) {
        tabLongClickListener = listener
    }
}
