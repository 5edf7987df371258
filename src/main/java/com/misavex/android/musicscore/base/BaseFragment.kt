/*
 * Base fragment that creates its presenter when the view is created and releases it, with its
 * MuseRxBus registration, when the view is destroyed; loading calls go to a BaseActivity host.
 */
package com.misavex.android.musicscore.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

abstract class BaseFragment<T : BasePresenter>
    : Fragment() {

    lateinit var mPresenter: T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter each time the view is recreated.
        this.mPresenter = getPresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.mPresenter.unsubscribe()
        MuseRxBus.get().unregister(this)
    }

    fun dismissLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }

    abstract fun getPresenter(): T

    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }
}
