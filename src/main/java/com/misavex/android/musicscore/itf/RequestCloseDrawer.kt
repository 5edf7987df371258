/*
 * A callback for any component that can close an end-side drawer on request.
 */
package com.misavex.android.musicscore.itf

interface RequestCloseDrawer {
    fun closeEndDrawer()
}
