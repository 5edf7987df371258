/*
 * Wraps a payload of type T with an integer code, an integer state and a message.
 */
package com.misavex.android.musicscore.bean

import java.io.Serializable

class ResultBean<T>(
    val code: Int,
    val data: T,
    val message: String,
    val state: Int
) : Serializable
