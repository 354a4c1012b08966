/*
 * Polls connection state for the duty cycle screen every 300 ms on the fragment's handler: shows
 * or hides the progress dialog, requests duty cycle mode while connected, and refreshes the
 * connection icon.
 */
package com.mivirex.powerpro;

import android.content.Intent;
import android.widget.Toast;

class DutyCycleUpdater implements Runnable {

    final DutyCycleFragment fragment;
    final ConnectButtonController controller;


    DutyCycleUpdater(DutyCycleFragment fragment, ConnectButtonController controller) {
        this.fragment = fragment;
        this.controller = controller;
    }

    @Override
    public void run() {
        if (DeviceControlActivity.activityCreated) {
            // While no data has arrived, the dialog message tells whether the link is still being
            // set up or is up and waiting for data.
            if(!DeviceControlActivity.dataReceived) {
                if(fragment.activity.connected){
                    fragment.progressDialog.setMessage("Retrieving data...");
                } else {
                    fragment.progressDialog.setMessage("Connecting to " +  fragment.activity.deviceName);
                }
                fragment.progressDialog.show();
            } else {
                fragment.progressDialog.cancel();
            }

            if(fragment.activity.connected){
                fragment.activity.setMode("dutyCycle");
            }
        } else {
            // When the activity flag is clear, the app's own launch intent is started with
            // CLEAR_TOP; the loop still re-posts below.
            Toast.makeText(fragment.activity, "Bluetooth turned OFF. Reconnect to continue", Toast.LENGTH_SHORT).show();
            Intent i = fragment.activity.getPackageManager()
                    .getLaunchIntentForPackage( fragment.activity.getBaseContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(i);
        }

        controller.updateConnectionIcon();

        // Re-posting keeps the loop alive; only removeCallbacks with this same instance stops it.
        fragment.handler.postDelayed(this, 300L);
    }
}
