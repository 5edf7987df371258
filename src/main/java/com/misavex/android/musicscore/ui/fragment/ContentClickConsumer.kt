/*
 * Passes the content_fg_share event name to AppUtils.logEvent each time a click arrives.
 */
package com.misavex.android.musicscore.ui.fragment

import com.misavex.android.musicscore.util.AppUtils
import io.reactivex.functions.Consumer

object ContentClickConsumer : Consumer<Unit> {
    override fun accept(t: Unit) {
        AppUtils.logEvent("content_fg_share")
    }
}
