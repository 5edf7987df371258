/*
 * Immutable Serializable record pairing an integer id and a name with a Float price.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class ScorePriceBean(
    val id: Int,
    val price: Float,
    val name: String
):Serializable
