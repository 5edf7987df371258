/*
 * Search response holding reassignable Subject and Score lists plus a fixed search_id.
 */
package com.misavex.android.musicscore.bean

data class SearchBean(
    var classic_data: List<Subject>,
    var scores_data: List<Score>,
    val search_id: Int
)
