package com.misavex.android.musicscore.vm

import com.example.baselibrary.http.ApiResponse
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.uuid

/**
 * Reports this device, installed from the "dianshang" channel, by its uuid.
 */
class PostFlavorDianShangBlock : suspend () -> ApiResponse<Any> {
    override suspend fun invoke(): ApiResponse<Any> =
        RetrofitFactory.API.postFlavorDianShang(map2RequestJson(hashMapOf("uuid" to uuid)))
}
