/*
 * Immutable triple of an Int icon with title and subtitle strings.
 */
package com.misavex.android.musicscore.bean

data class VipContent(
    val icon: Int,
    val title: String,
    val subTitle: String
)
