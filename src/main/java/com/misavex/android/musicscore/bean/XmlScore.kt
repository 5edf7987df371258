/*
 * Immutable pair of a scores_name and an xml string, both required.
 */
package com.misavex.android.musicscore.bean

data class XmlScore(
    val scores_name: String,
    val xml: String
)
