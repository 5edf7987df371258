/*
 * Mutable, non-Serializable data class bundling a version, click type and speed, speed rate, mode
 * and three Boolean switches.
 */
package com.misavex.android.musicscore.bean

data class ScoreSpBean(
    var version: Int,
    var clickType: Int,
    var clickSpeed: Int,
    var speedRate: Double,
    var mode: Int,
    var clickSwitch: Boolean,
    var openRecord: Boolean,
    var openAudio: Boolean
)
