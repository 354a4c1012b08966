/*
 * Polls connection state for a FuelTuner by re-posting itself every 300 ms on the tuner's handler.
 * While the activity flag is set, it shows the progress dialog with a message for the current
 * stage until data arrives, then cancels it; otherwise it relaunches the app's launch activity.
 * Each tick ends by refreshing the connection icon.
 */
package com.mivirex.powerpro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

class ConnectionStatusTask implements Runnable {

    final FuelTuner tuner;
    final ProgressDialog dialog;
    final ConnectButtonController statusHelper;

    ConnectionStatusTask(FuelTuner tuner, ProgressDialog dialog, ConnectButtonController statusHelper) {
        this.tuner = tuner;
        this.dialog = dialog;
        this.statusHelper = statusHelper;
    }

    @Override
    public void run() {

        // When activityCreated is false the task shows the Bluetooth-off toast and restarts from
        // the launch activity instead of touching the dialog.
        if (DeviceControlActivity.activityCreated) {
            if (!DeviceControlActivity.dataReceived) {
                if (tuner.activity.connected) {
                    dialog.setMessage("Retrieving data...");
                } else {
                    dialog.setMessage("Connecting to " + tuner.activity.deviceName);
                }
                dialog.show();
                // Tuning mode is requested on every tick until data arrives.
                tuner.activity.setMode("tuning");
            } else {
                dialog.cancel();
            }
        } else {
            Toast.makeText(tuner.activity, "Bluetooth turned OFF. Reconnect to continue", Toast.LENGTH_SHORT).show();
            Intent it = tuner.activity.getPackageManager().getLaunchIntentForPackage(
                    tuner.activity.getBaseContext().getPackageName());
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tuner.startActivity(it);
        }
        statusHelper.updateConnectionIcon();
        tuner.handler.postDelayed(this, 300);
    }
}
