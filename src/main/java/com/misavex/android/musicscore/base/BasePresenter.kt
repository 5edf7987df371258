/*
 * Presenter base with an optional context; BaseFragment calls unsubscribe when its view is
 * destroyed.
 */
package com.misavex.android.musicscore.base

import android.content.Context

abstract class BasePresenter(context: Context?) {
    var mContext: Context? = context

    abstract fun unsubscribe()
}
