/*
 * The one-argument d uses the tag set by init, which is "xLog" before init runs. A null message is
 * logged as the text "null".
 */
package com.example.baselibrary.utils

import android.util.Log

/** App log: android.util.Log, silent unless enabled by [init]. */
object xLog {
    private var tag = "xLog"
    private var enabled = false

    fun init(tag: String, enabled: Boolean) {
        this.tag = tag
        this.enabled = enabled
    }

    fun d(msg: String?) = d(tag, msg)
    fun d(tag: String, msg: String?) {
        if (enabled) Log.d(tag, msg.toString())
    }

    fun i(tag: String, msg: String?) {
        if (enabled) Log.i(tag, msg.toString())
    }

    fun e(tag: String, msg: String?) {
        if (enabled) Log.e(tag, msg.toString())
    }
}
