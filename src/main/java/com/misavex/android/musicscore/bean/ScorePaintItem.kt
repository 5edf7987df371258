/*
 * Immutable Serializable label record holding an integer label_id, a label_name and a label_url
 * string.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class ScorePaintItem(
    val label_id: Int,
    val label_name: String,
    val label_url: String
):Serializable
