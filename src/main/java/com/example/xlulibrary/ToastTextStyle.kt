package com.example.xlulibrary

import android.graphics.Color

/** Background and text colour of the toast. */
enum class ToastTextStyle(val background: Int, val textColor: Int) {
    GRAY(Color.parseColor("#CC555555"), Color.WHITE)
}
