/*
 * Callback pair for a dragged progress bar: one for each change, one when the touch ends.
 */
package com.misavex.android.musicscore.itf

/**
 * <pre>
 *
 * 拖动进度条回调
 * </pre>
 */

interface OnProgressWindowItemClickListener {

    fun onProgressChanged(position: Double, progress: Int)

    fun onStopTrackingTouch(position: Double, progress: Int)
}
