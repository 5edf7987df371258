/*
 * Holds a plain item view with no extra fields or binding logic.
 */
package com.misavex.android.musicscore.ui.uploadMusic

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PhotoViewHolder(item: View) : RecyclerView.ViewHolder(item) {

}
