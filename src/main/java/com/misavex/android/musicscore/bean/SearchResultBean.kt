/*
 * Serializable search result carrying album, classic and score lists plus a search_id, all
 * reassignable.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

data class SearchResultBean(
    var albums_data: List<Subject>,
    var classic_data: List<Subject>,
    var scores_data: List<Score>,
    var search_id: Int
):Serializable
