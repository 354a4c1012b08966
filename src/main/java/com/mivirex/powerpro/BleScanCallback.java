/*
 * Implements the platform's legacy Bluetooth LE scan callback for the BluetoothLeService given at
 * construction; each scan result arrives at onLeScan with the device, RSSI and raw advertisement
 * record.
 */
package com.mivirex.powerpro;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {

    final BluetoothLeService service;

    BleScanCallback(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(
            final BluetoothDevice device,
            int rssi,
            byte[] scanRecord
    ) {
    }
}
