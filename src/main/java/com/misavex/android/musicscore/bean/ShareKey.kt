package com.misavex.android.musicscore.bean

/**
 * The invite key the server hands out for a share link.
 */
data class ShareKey(val key: String?)
