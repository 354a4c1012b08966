/*
 * Receives Bluetooth adapter state changes and sets the static
 * DeviceControlActivity.activityCreated flag to true when the state extra is STATE_ON and to false
 * when it is STATE_OFF. Intermediate states, and intents without extras, leave the flag as it was.
 */
package com.mivirex.powerpro;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

// detects when user turns on/off bluetooth and changes activityCreated flag
public class BluetoothReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            Log.e("receiver", action);
            // The state extra is read as a boxed object and compared against the boxed STATE_ON
            // and STATE_OFF constants.
            Object state = bundle.get(BluetoothAdapter.EXTRA_STATE);
            if (state == Integer.valueOf(BluetoothAdapter.STATE_ON))
            {
                DeviceControlActivity.activityCreated = true;
            }
            else if (state == Integer.valueOf(BluetoothAdapter.STATE_OFF))
            {
                DeviceControlActivity.activityCreated = false;
            }
        }
    }
}
