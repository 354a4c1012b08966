/*
 * Runs on the UI thread for each scan hit and adds the device to the scan list only when its
 * advertised name, upper-cased, is exactly POWRPRO, then refreshes the list.
 */
package com.mivirex.powerpro;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

class AddDeviceTask implements Runnable {
    final ScanResultCallback parent;
    final BluetoothDevice device;

    AddDeviceTask(ScanResultCallback parent, BluetoothDevice device) {
        this.parent = parent;
        this.device = device;
    }

    @Override
    public void run() {
        Log.e("*", "device discovered");
        String deviceName = device.getName();
        if (deviceName == null) {
            deviceName = "Unknown Device";
        }
        deviceName = deviceName.toUpperCase();
        Log.e("*", deviceName);

        // The match ignores case, so powrpro or PowrPro also pass; a null name was replaced by
        // Unknown Device and never matches.
        if (deviceName.equals("POWRPRO")) {
            parent.activity.deviceListAdapter.addDevice(device);
            Log.d(DeviceScanActivity.TAG, "Found BLE Device: " + device.getAddress() + " " + device.getName());
            parent.activity.deviceListAdapter.notifyDataSetChanged();
        }
    }
}
