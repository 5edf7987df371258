/*
 * Immutable note record with float start and end times, pitch, grainSize and staffindex.
 */
package com.misavex.android.musicscore.bean

data class NoteInfo(
    val id: Int,
    val startTime: Float,
    val endTime: Float,
    val pitch: Int,
    val grainSize: Int,
    val staffindex: Int
)
