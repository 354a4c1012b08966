/*
 * Ties one connection button to the activity's shared connection state: the icon mirrors the
 * connected flag, and a click either disconnects or starts a new connection to the stored device
 * address.
 */
package com.mivirex.powerpro;

import android.widget.Button;

public class ConnectButtonController {

    Button button;
    DeviceControlActivity activity;

    public ConnectButtonController(DeviceControlActivity activity, Button button){
        this.button = button;
        this.activity = activity;
    }
    protected void updateConnectionIcon() {
        if (activity.connected) {
            button.setBackgroundResource(R.drawable.connected);
        } else {
            button.setBackgroundResource(R.drawable.not_connected);
        }
    }

    protected void toggleConnection(){
        if(activity.connected){
            activity.bluetoothService.disconnect();

        } else {
            // With the flag cleared first, DutyCycleUpdater shows its progress dialog until
            // dataReceived becomes true again on the new link.
            activity.dataReceived = false;
            activity.bluetoothService.connect(activity.deviceAddress);

        }
    }

}
