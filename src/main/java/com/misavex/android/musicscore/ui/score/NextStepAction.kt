/*
 * Shared singleton zero-argument callback whose invocation does nothing.
 */
package com.misavex.android.musicscore.ui.score

object NextStepAction:() -> Unit {
    override fun invoke() {}
}
