/*
 * Serializable pair of reassignable string lists for classic_data and scores_data entries.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class SearchInfo(
    var classic_data: List<String>,
    var scores_data: List<String>
):Serializable
