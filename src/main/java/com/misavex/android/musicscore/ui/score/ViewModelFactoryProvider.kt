/*
 * Calling an instance as a function returns the wrapped activity's default
 * ViewModelProvider.Factory.
 */
package com.misavex.android.musicscore.ui.score

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) {
    operator fun invoke() : ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
