/*
 * Immutable result record: a Long time, an optional debutTime defaulting to null, and an integer
 * result.
 */
package com.misavex.android.musicscore.bean

data class NoteResult(val time: Long, val debutTime: String? = null, val result: Int)
