package com.misavex.android.musicscore.bean

/**
 * The one-key login SDK result; only its token is sent on to the server.
 */
data class PhoneJson(val token: String)
