/*
 * Take-away screen poll, re-posted every 300 ms on TakeAwayFragment's static handler and using the
 * fragment's dialog. While the activity flag is set it shows the dialog with a stage message until
 * data arrives, then cancels it; otherwise it shows a toast and relaunches the app's launch
 * activity. Each tick refreshes the connection icon.
 */
package com.mivirex.powerpro;

import android.content.Intent;
import android.widget.Toast;

class TakeAwayStatusTask implements Runnable {

    final TakeAwayFragment fragment;
    final ConnectButtonController statusHelper;

    TakeAwayStatusTask(TakeAwayFragment fragment, ConnectButtonController statusHelper) {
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
                // Take-away mode is requested on each tick until data arrives.
                fragment.activity.setMode("takeAway");
            } else {
                fragment.dialog.cancel();
            }
        } else {
            Toast.makeText(fragment.activity, "Bluetooth turned OFF. Reconnect to continue", Toast.LENGTH_SHORT).show();
            Intent it = fragment.activity.getPackageManager().getLaunchIntentForPackage(fragment.activity.getBaseContext().getPackageName());
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(it);
        }
        statusHelper.updateConnectionIcon();
        TakeAwayFragment.handler.postDelayed(this, 300);
    }
}
