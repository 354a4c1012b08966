/*
 * Scan button handler: shows a Scanning toast only when no scan is running, but asks the activity
 * to start scanning on every click.
 */
package com.mivirex.powerpro;

import android.view.View;
import android.widget.Toast;

class ScanButtonListener implements View.OnClickListener {
    final DeviceScanActivity activity;

    ScanButtonListener(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.scanning) {
            Toast.makeText(activity, "Scanning...", Toast.LENGTH_SHORT).show();
        }
        activity.scanLeDevice(true);
    }
}
