/*
 * Serializable data class wrapping one mutable integer, remaining_time.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class FreeTime(var remaining_time: Int) : Serializable
