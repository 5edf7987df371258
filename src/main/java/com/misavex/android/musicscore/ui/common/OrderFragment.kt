package com.misavex.android.musicscore.ui.common

/**
 * Changing either value changes the key string everywhere the constant is used.
 */
const val WebFragmentTitle = "WebFragmentTitle"
const val WebFragmentUrl = "WebFragmentUrl"
