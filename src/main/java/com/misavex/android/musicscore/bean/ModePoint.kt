/*
 * Mutable pair of integers, mode and points, with generated equality and copy.
 */
package com.misavex.android.musicscore.bean

data class ModePoint(var mode: Int,
                     var points: Int)
