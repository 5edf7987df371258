package com.example.xlulibrary

import android.view.Gravity

/** Where the toast appears and its distance in dp from that edge. */
enum class Location(val gravity: Int, val offsetDp: Int) {
    BOTTOM(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 64)
}
