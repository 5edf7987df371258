package com.example.baselibrary.http

/** The server's reply envelope for suspend calls: same fields as the app's ResultBean. */
class ApiResponse<T>(
    val code: Int,
    val data: T?,
    val message: String?,
    val state: Int
)
