/*
 * An immutable event carrying one string, with equality based on its value.
 */
package com.misavex.android.musicscore.event

data class StringEvent(val event: String)
