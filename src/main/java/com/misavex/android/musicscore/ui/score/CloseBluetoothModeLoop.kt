package com.misavex.android.musicscore.ui.score

import kotlinx.coroutines.delay

// Keeps requesting the bars to show until the hidden state is cleared
suspend fun SimpleScoreActivity.closeBluetoothModeLoop() {
    // Polls every 100 ms and stops only once isInHide becomes false.
    while (this.isInHide) {
        this.hideView(false)
        delay(100)
    }
}
