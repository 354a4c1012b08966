/*
 * Polls the shared DeviceControlActivity flags for the fuel-add screen: shows or cancels the
 * owner's progress dialog, sets fuelAdd mode while connected, relaunches the app if the activity
 * flag is cleared, then refreshes the icon and reposts itself.
 */
package com.mivirex.powerpro;

import android.content.Intent;
import android.widget.Toast;

class ConnectionStatusPoller implements Runnable {
    final FuelAddFragment owner;
    final ConnectButtonController statusHelper;

    ConnectionStatusPoller(FuelAddFragment owner, ConnectButtonController statusHelper) {
        this.owner = owner;
        this.statusHelper = statusHelper;
    }

    @Override
    public void run() {
        if (DeviceControlActivity.activityCreated) {
            // Before data arrives, the dialog reads "Retrieving data..." if connected and
            // otherwise names the device being connected to.
            if (!DeviceControlActivity.dataReceived) {
                if (owner.activity.connected) {
                    owner.progressDialog.setMessage("Retrieving data...");
                } else {
                    owner.progressDialog.setMessage("Connecting to " + owner.activity.deviceName);
                }
                owner.progressDialog.show();
            } else {
                owner.progressDialog.cancel();
            }
            if (owner.activity.connected) {
                // Resent on each pass while connected.
                owner.activity.setMode("fuelAdd");
            }
        } else {
            Toast.makeText(owner.activity, "Bluetooth turned OFF. Reconnect to continue", Toast.LENGTH_SHORT).show();
            Intent resetIntent = owner.activity.getPackageManager().getLaunchIntentForPackage( owner.activity.getBaseContext().getPackageName() );
            // CLEAR_TOP drops activities above the launcher activity if it is already in the task.
            resetIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            owner.startActivity(resetIntent);
        }
        statusHelper.updateConnectionIcon();
        // Reached from both branches, so polling continues every 300 ms.
        FuelAddFragment.handler.postDelayed(this, 300);
    }
}
