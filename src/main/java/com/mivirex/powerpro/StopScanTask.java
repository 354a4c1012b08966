/*
 * Ends a scan: clears the scanning flag, stops the scan with the same callback instance that
 * started it, and rebuilds the options menu.
 */
package com.mivirex.powerpro;

class StopScanTask implements Runnable {
    final DeviceScanActivity activity;

    StopScanTask(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanning = false;
        activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
        activity.invalidateOptionsMenu();
    }
}
