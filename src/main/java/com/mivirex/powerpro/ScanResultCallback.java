/*
 * Receives each scan hit and posts an AddDeviceTask to the UI thread, where the list adapter is
 * changed; rssi and the scan record are not passed on.
 */
package com.mivirex.powerpro;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanResultCallback implements BluetoothAdapter.LeScanCallback {
    final DeviceScanActivity activity;

    ScanResultCallback(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new AddDeviceTask(this, device));
    }
}
