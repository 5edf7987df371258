/*
 * Long-click listener that flips the given TextView's selected state and returns true, which
 * consumes the long click.
 */
package com.misavex.android.musicscore.ui.fragment

import android.view.View
import android.widget.TextView

internal class SelectedToggleListener(private val textView: TextView) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        textView.isSelected = !textView.isSelected
        return true
    }

}
