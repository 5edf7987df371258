/*
 * A mutable event object holding one message string, which only this module can read.
 */
package com.misavex.android.musicscore.event

class MessageEvent(message: String) {
    private var message: String

    init {
        this.message = message
    }

    internal fun getMessage(): String = message

    fun setMessage(message: String) {
        this.message = message
    }
}
