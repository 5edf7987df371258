package com.misavex.android.musicscore.vm

/**
 * Selects the score screen's mode: normal, Bluetooth response or adjustment.
 */
enum class BLUETHOOTH_MODE {
    // 正常模式
    SCORE,

    // 蓝牙响应模式
    BLUETHOOTH,

    ADJUST//调试模式
}
