package com.example.baselibrary.base

import com.example.baselibrary.http.ApiResponse
import com.example.baselibrary.utils.xLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Runs suspend requests in the owner's scope: [launch] on the IO dispatcher, handing the response
 * to [success]; [execute] blocks the calling thread until the response arrives.
 */
abstract class BaseRepository(val coroutineScope: CoroutineScope) {

    fun <T> launch(
        block: suspend () -> ApiResponse<T>,
        success: suspend (ApiResponse<T>) -> Unit
    ) = coroutineScope.launch(Dispatchers.IO) {
        val response = try {
            block()
        } catch (e: Exception) {
            xLog.e("BaseRepository", e.toString())
            return@launch
        }
        success(response)
    }

    fun <T> execute(block: suspend () -> ApiResponse<T>): ApiResponse<T> = runBlocking { block() }
}
