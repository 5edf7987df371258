/*
 * Immutable Serializable record of a content string paired with its create_time string.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class ScoreOrderBean(
    val content: String,
    val create_time: String
) : Serializable
