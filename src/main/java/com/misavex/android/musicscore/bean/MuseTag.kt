/*
 * Data class pairing a tag name with an integer tag_id, made Serializable.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class MuseTag(var name: String, var tag_id: Int) : Serializable
