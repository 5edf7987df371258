/*
 * Gives positions 0–8 one grid span each and every later position three spans.
 */
package com.misavex.android.musicscore.ui.fragment

import androidx.recyclerview.widget.GridLayoutManager

class ShareSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (position < 9) 1 else 3
    }
}
