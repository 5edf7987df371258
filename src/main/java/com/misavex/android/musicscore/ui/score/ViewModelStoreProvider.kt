/*
 * Calling an instance as a function returns the wrapped activity's ViewModelStore.
 */
package com.misavex.android.musicscore.ui.score

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) {
    operator fun invoke() : ViewModelStore {
        return activity.viewModelStore
    }
}
