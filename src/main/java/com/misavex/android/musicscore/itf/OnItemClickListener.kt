/*
 * Callback receiving the position of the item the user selected.
 */
package com.misavex.android.musicscore.itf

interface OnItemClickListener {
    fun onItemSelected(position: Int)
}
