package com.misavex.android.musicscore.broadcast

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

/**
 * Posts "BluetoothState": true when a Bluetooth device (the page-turn pedal) connects, false when
 * it disconnects or Bluetooth is switched off.
 */
class BluetoothReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            BluetoothDevice.ACTION_ACL_CONNECTED -> MuseRxBus.get().post("BluetoothState", true)
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> MuseRxBus.get().post("BluetoothState", false)
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                if (state == BluetoothAdapter.STATE_OFF) MuseRxBus.get().post("BluetoothState", false)
            }
        }
    }
}
