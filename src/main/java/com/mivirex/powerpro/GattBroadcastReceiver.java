/*
 * Turns Bluetooth service broadcasts into activity state. Connect and disconnect set the connected
 * flag and rebuild the options menu, service discovery hands the service list to
 * findMldpGattService, and data broadcasts pass the payload bytes to parseReceivedData.
 */
package com.mivirex.powerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class GattBroadcastReceiver extends BroadcastReceiver {

    final DeviceControlActivity activity;

    GattBroadcastReceiver(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Each comparison puts the constant first, so a null action matches nothing and is
        // ignored.
        if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
            Log.d("*" + DeviceControlActivity.TAG, "gatt connected");
            activity.connected = true;
            activity.invalidateOptionsMenu();
        } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
            Log.d("*" + DeviceControlActivity.TAG, "gatt disconnected");
            activity.connected = false;
            activity.invalidateOptionsMenu();
        } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            activity.findMldpGattService(activity.bluetoothService.getSupportedGattServices());
        } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
            // getByteArrayExtra returns null when the intent has no such extra, so
            // parseReceivedData can receive null.
            byte[] receivedData = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);

            activity.parseReceivedData(receivedData);
        } else if (BluetoothLeService.ACTION_DATA_WRITTEN.equals(action)) {
        }
    }
}
