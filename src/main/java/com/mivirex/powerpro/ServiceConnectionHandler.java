/*
 * Binds the activity to BluetoothLeService: on connect it stores the service, initializes it and
 * connects to the stored device address; on disconnect it drops the reference.
 */
package com.mivirex.powerpro;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class ServiceConnectionHandler implements ServiceConnection {

    final DeviceControlActivity activity;

    ServiceConnectionHandler(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // The cast holds only for a service whose onBind returns a LocalBinder, which ties this
        // handler to a service in the same process.
        activity.bluetoothService = ((LocalBinder) service).getService();
        if (!activity.bluetoothService.initialize()) {
            Log.e(DeviceControlActivity.TAG, "Unable to initialize Bluetooth");
            activity.finish();
        }

        // Automatically connects to the device upon successful start-up initialization.
        activity.bluetoothService.connect(activity.deviceAddress);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        activity.bluetoothService = null;
    }
}
