/*
 * Calls getExerciseLengthForToast on RetrofitFactory.API and returns the ApiResponse unchanged, so
 * the caller does the handling.
 */
package com.misavex.android.musicscore.vm

import com.example.baselibrary.http.ApiResponse
import com.misavex.android.musicscore.api.RetrofitFactory

class ShowExerciseDialogRequest {
    suspend operator fun invoke(): ApiResponse<Any> {
        return RetrofitFactory.API.getExerciseLengthForToast()
    }
}
