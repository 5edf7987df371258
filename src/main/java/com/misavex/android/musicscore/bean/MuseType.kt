/*
 * Immutable data class wrapping a single musical string value.
 */
package com.misavex.android.musicscore.bean

data class MuseType(val musical: String)
