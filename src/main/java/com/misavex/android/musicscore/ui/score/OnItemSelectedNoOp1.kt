/*
 * Singleton zero-argument callback whose invocation does nothing, usable as placeholder listener.
 */
package com.misavex.android.musicscore.ui.score

internal object OnItemSelectedNoOp1 : () -> Unit {
    override fun invoke() {
    }
}
