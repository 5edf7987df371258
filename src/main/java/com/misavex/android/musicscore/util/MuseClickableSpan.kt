/*
 * A clickable span whose click does nothing unless a subclass overrides onClick.
 */
package com.misavex.android.musicscore.util

import android.text.style.ClickableSpan
import android.view.View

/**
 * 默认不处理点击，由子类覆盖
 */
open class MuseClickableSpan : ClickableSpan() {
    override fun onClick(widget: View) {
    }
}
