/*
 * Mutable playback settings: volume, click count, type and speed, with open defaulting to false.
 */
package com.misavex.android.musicscore.bean

data class BeatPlay(var volume: Float,var clickNum: Int,var clickType: Int,var clickSpeed: Int,var open:Boolean=false)
