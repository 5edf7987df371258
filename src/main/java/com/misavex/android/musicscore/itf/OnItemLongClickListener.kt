/*
 * Long-press callback taking the item's position and returning a Boolean result.
 */
package com.misavex.android.musicscore.itf

interface OnItemLongClickListener {
    fun onLongClick(position: Int): Boolean
}
