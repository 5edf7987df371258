/*
 * Fragment inflated from a layout id whose loading calls require a BaseActivity host and throw
 * otherwise.
 */
package com.misavex.android.musicscore.base

import androidx.fragment.app.Fragment

open class NewBaseFragment(layoutRedId: Int) : Fragment(layoutRedId) {
    fun dismissLoading() {
        (activity as BaseActivity?)!!.dismissLoading()
    }

    fun showLoading() {
        (activity as BaseActivity?)!!.showLoading()
    }
}
