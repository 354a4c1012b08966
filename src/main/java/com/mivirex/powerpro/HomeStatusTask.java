/*
 * Home screen poll, re-posted every 300 ms on HomeFragment's static handler. It updates the dialog
 * from the data and connection flags, relaunches the app when the activity flag is cleared, and
 * refreshes the connection icon.
 */
package com.mivirex.powerpro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

class HomeStatusTask implements Runnable {
    final HomeFragment fragment;
    final ProgressDialog dialog;
    final ConnectButtonController statusHelper;

    HomeStatusTask(HomeFragment fragment, ProgressDialog dialog, ConnectButtonController statusHelper) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.statusHelper = statusHelper;
    }

    @Override
    public void run() {
        // Unlike the other screens' tasks, this dialog step runs before and regardless of the
        // activityCreated check.
        if (!DeviceControlActivity.dataReceived) {
            if (fragment.activity.connected) {
                dialog.setMessage("Retrieving data...");
            } else {
                dialog.setMessage("Connecting to " + fragment.activity.deviceName);
            }
            dialog.show();
            // Tuning mode is requested on each tick until data arrives.
            fragment.activity.setMode("tuning");
        } else {
            dialog.cancel();
        }

        if (!DeviceControlActivity.activityCreated) {
            Toast.makeText(fragment.activity, "Bluetooth turned OFF. Reconnect to continue", Toast.LENGTH_SHORT).show();
            Intent it = fragment.activity.getPackageManager().getLaunchIntentForPackage(fragment.activity.getBaseContext().getPackageName());
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(it);
        }

        statusHelper.updateConnectionIcon();
        HomeFragment.handler.postDelayed(this, 300);
    }
}
