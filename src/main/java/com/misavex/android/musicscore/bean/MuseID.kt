/*
 * Serializable data class wrapping a single mutable integer, authoring_id.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class MuseID(var authoring_id: Int) : Serializable
