/*
 * Bare view holder wrapping the TextView that each share grid cell uses.
 */
package com.misavex.android.musicscore.ui.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ShareTextHolder(textView: TextView) : RecyclerView.ViewHolder(textView)
