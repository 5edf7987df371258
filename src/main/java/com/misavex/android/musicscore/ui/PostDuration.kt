/*
 * Sends the map, converted by map2RequestJson, to postScoreDuration and returns that call's
 * result.
 */
package com.misavex.android.musicscore.ui

import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.util.map2RequestJson

suspend fun postDuration(
    map: HashMap<*, *>
) = RetrofitFactory.API.postScoreDuration(map2RequestJson(map))
