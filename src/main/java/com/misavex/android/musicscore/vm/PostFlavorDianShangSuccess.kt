package com.misavex.android.musicscore.vm

import com.example.baselibrary.http.ApiResponse
import com.example.baselibrary.utils.xLog

/**
 * The channel report needs no answer; its state is only logged.
 */
class PostFlavorDianShangSuccess : suspend (ApiResponse<Any>) -> Unit {
    override suspend fun invoke(response: ApiResponse<Any>) {
        xLog.d("postFlavorDianShang", "state:${response.state}")
    }
}
