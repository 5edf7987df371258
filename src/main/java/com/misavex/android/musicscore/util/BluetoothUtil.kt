/*
 * Reports on each call, without keeping any state, whether the default Bluetooth adapter exists,
 * is switched on and has any of three profiles connected.
 */
package com.misavex.android.musicscore.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile

/**
 * 蓝牙翻页器连接状态
 */
class BluetoothUtil {
    /** 翻页器按键盘（HID）连接，也检查音频类连接；蓝牙未开启时为false */
    @SuppressLint("MissingPermission")
    fun checkConnectState(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        if (!adapter.isEnabled) return false
        // True if any one profile is connected; any() stops at the first match.
        return listOf(HID_HOST, BluetoothProfile.A2DP, BluetoothProfile.HEADSET).any {
            adapter.getProfileConnectionState(it) == BluetoothProfile.STATE_CONNECTED
        }
    }

    companion object {
        private const val HID_HOST = 4 // BluetoothProfile.HID_HOST (hidden constant)
    }
}
