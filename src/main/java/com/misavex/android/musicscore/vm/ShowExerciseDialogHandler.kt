/*
 * Posts true on the popup_data bus topic when the response state is 1. Any other state posts
 * nothing.
 */
package com.misavex.android.musicscore.vm

import com.example.baselibrary.http.ApiResponse
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

class ShowExerciseDialogHandler {
    suspend operator fun invoke(response: ApiResponse<Any>) {
        if (response.state == 1) MuseRxBus.get().post("popup_data", true)
    }
}
