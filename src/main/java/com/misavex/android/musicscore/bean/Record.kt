/*
 * Holds one record's fields; only grade may be null.
 */
package com.misavex.android.musicscore.bean

data class Record(
    val audio_url: String,
    val comment: String,
    val create_time: String,
    val grade: String?,
    val img_url: String,
    val score_name: String,
    val teacher: String,
    val length: Int
)
