/*
 * Action codes for PathItem entries and the paint view's drawing modes.
 */
@file:JvmName("MusePaintViewKt")

package com.misavex.android.musicscore.view

const val LINE = 0

const val TEXT = 1

const val ERASER = 2

const val MOVE = 3

const val CONTENT = 4
