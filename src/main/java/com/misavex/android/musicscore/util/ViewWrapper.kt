/*
 * Wraps a view so its layout-param height can be read and set, with a relayout on each set.
 */
package com.misavex.android.musicscore.util

import android.view.View

class ViewWrapper(private val rView: View) {
    var height: Int
        get() = rView.layoutParams.height
        set(height) {
            rView.layoutParams.height = height
            rView.requestLayout()
        }
}
