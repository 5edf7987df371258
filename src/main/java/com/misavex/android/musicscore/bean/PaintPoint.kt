package com.misavex.android.musicscore.bean

/**
 * One point of a drawn path, in the paint view's coordinates.
 */
class PaintPoint(var x: Float, var y: Float)
