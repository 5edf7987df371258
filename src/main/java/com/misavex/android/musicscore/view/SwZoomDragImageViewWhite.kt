package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/**
 * SwZoomDragImageView on a white page, for previewing photographed scores.
 */
class SwZoomDragImageViewWhite @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwZoomDragImageView(context, attrs) {
    init {
        setBackgroundColor(Color.WHITE)
    }
}
