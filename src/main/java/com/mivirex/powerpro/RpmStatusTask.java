/*
 * RPM screen poll, re-posted every 300 ms on RpmFragment's static handler and using the fragment's
 * own dialog. It shows the dialog until data arrives, requests rpm mode while connected,
 * relaunches the app if the activity flag is cleared, and refreshes the connection icon.
 */
package com.mivirex.powerpro;

import android.content.Intent;
import android.widget.Toast;

class RpmStatusTask implements Runnable {
    final RpmFragment fragment;
    final ConnectButtonController statusHelper;

    RpmStatusTask(RpmFragment fragment, ConnectButtonController statusHelper) {
        this.fragment = fragment;
        this.statusHelper = statusHelper;
    }

    @Override
    public void run() {
        if (DeviceControlActivity.activityCreated) {
            if (!DeviceControlActivity.dataReceived) {
                if (fragment.activity.connected) {
                    fragment.dialog.setMessage("Retrieving data...");
                } else {
                    fragment.dialog.setMessage("Connecting to " + fragment.activity.deviceName);
                }
                fragment.dialog.show();
            } else {
                fragment.dialog.cancel();
            }

            // Unlike the dialog step, this also runs after data arrives, so rpm mode is requested
            // on every tick while connected.
            if (fragment.activity.connected) {
                fragment.activity.setMode("rpm");
            }

        } else {
            Toast.makeText(fragment.activity, "Bluetooth turned OFF. Reconnect to continue", Toast.LENGTH_SHORT).show();
            Intent it = fragment.activity.getPackageManager().getLaunchIntentForPackage(fragment.activity.getBaseContext().getPackageName());
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(it);
        }
        statusHelper.updateConnectionIcon();
        RpmFragment.handler.postDelayed(this, 300);
    }
}
