/*
 * Names the loading states passed to LoginViewModel.setLoading.
 */
package com.misavex.android.musicscore.ui.login

enum class LoginDismiss {
    LOADING,
    NO_LOADING,
    DISMISS
}
