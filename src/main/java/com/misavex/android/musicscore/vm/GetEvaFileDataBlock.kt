/*
 * Wraps one evaluation-file request as a suspend function. Invoking it calls getEvaFile2 with the
 * constructor's filename and returns that ApiResponse unchanged.
 */
package com.misavex.android.musicscore.vm

import com.example.baselibrary.http.ApiResponse
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.EvaData

/**
 * Fetches the evaluation file named filename.
 */
class GetEvaFileDataBlock(private val filename: String) : suspend () -> ApiResponse<EvaData> {
    override suspend fun invoke(): ApiResponse<EvaData> = RetrofitFactory.API.getEvaFile2(filename)
}
