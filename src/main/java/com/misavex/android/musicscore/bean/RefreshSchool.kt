/*
 * Pairs an integer ins value with a school name string.
 */
package com.misavex.android.musicscore.bean

data class RefreshSchool(
    val ins: Int,
    val school: String
)
