/*
 * Callback through which a popup reports the selected item's position and title to its page.
 */
package com.misavex.android.musicscore.itf

/**
 * <pre>
 * 用于popupwindows与整体页面交互的回调
 *
 * </pre>
 */

interface OnPopupWindowItemClickListener {
    fun onItemSelected(position: Int,title: String)
}
