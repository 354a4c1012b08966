/*
 * Scans for BLE devices and lists them, then hands the chosen device to DeviceControlActivity
 * through the DEVICE_NAME and DEVICE_ADDRESS extras. onCreate checks for BLE support and skips
 * straight to the control screen when an address is saved in the device_address preferences.
 * onResume asks the user to enable Bluetooth, builds a fresh DeviceListAdapter and starts a scan;
 * a StopScanTask is posted to end it after 5000 ms. The scanning flag is shared by scanLeDevice,
 * the options menu and list clicks, and invalidateOptionsMenu keeps the menu in step with it.
 */
package com.mivirex.powerpro;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Activity for scanning and displaying available Bluetooth LE devices.
 */
public class DeviceScanActivity extends ListActivity
{   
    final static String TAG = DeviceScanActivity.class.getSimpleName();
    /**
     * Rebuilt on every onResume and cleared on pause, so the list never carries devices over from
     * an earlier visit.
     */
    DeviceListAdapter deviceListAdapter;
    /**
     * True from startLeScan until the scan is stopped. It picks which menu items are shown and
     * whether a list click must stop the scan first.
     */
    boolean scanning;
    private Handler handler;
    SharedPreferences preferences;
    BluetoothAdapter bluetoothAdapter;
    
    /**
     * The same callback instance is passed to startLeScan and stopLeScan, because the adapter uses
     * it to identify which scan to stop.
     */
    final BluetoothAdapter.LeScanCallback leScanCallback = new ScanResultCallback(this);
    
    /**
     * Request code 1 matches the enable-Bluetooth request made in onResume. If the user declines,
     * this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // User chose not to enable Bluetooth.
        if (requestCode == 1 && resultCode == RESULT_CANCELED)
        {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.e("*" + TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_list_screen);
        findViewById(R.id.button_scan_list_status).setOnClickListener(new ScanButtonListener(this));

        handler = new Handler();

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null)
        {
            Toast.makeText(this, R.string.bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // The deviceAddress and deviceName keys use the string "empty" as the marker for an absent
        // value.
        preferences = getSharedPreferences("device_address", MODE_PRIVATE);

        Log.e("*" + TAG, "sharedpref: " + preferences.getString("deviceAddress", "empty"));

        //finish if the EXIT extra is set
        if (getIntent().getBooleanExtra("EXIT", false))
            finish();

        else if (!preferences.getString("deviceAddress", "empty").equals("empty"))
        {
            // A stored address means a device was used before, so the control screen opens with
            // the stored name and address. This activity stays beneath it in the back stack.
            Log.e("*", "deviceAddress not empty");
            String deviceName = preferences.getString("deviceName", "empty");
            String deviceAddress = preferences.getString("deviceAddress", "empty");
            Intent intent = new Intent(this, DeviceControlActivity.class);
            intent.putExtra("DEVICE_NAME", deviceName);
            intent.putExtra("DEVICE_ADDRESS", deviceAddress);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.scan_start_stop, menu);
        // Shows exactly one of scan and stop. While scanning, the refresh item shows an
        // indeterminate progress view.
        if (!scanning)
        {
            menu.findItem(R.id.menu_stop).setVisible(false);
            menu.findItem(R.id.menu_scan).setVisible(true);
        }
        else
        {
            menu.findItem(R.id.menu_stop).setVisible(true);
            menu.findItem(R.id.menu_scan).setVisible(false);
            menu.findItem(R.id.menu_refresh).setActionView(R.layout.indeterminate_progress);
        }
        return true;
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // A null device is ignored, so a click that does not map to a device has no effect.
        final BluetoothDevice device = deviceListAdapter.getDevice(position);

        if (device == null) return;
        final Intent intent = new Intent(this, DeviceControlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("DEVICE_NAME", device.getName());
        intent.putExtra("DEVICE_ADDRESS", device.getAddress());
        // The scan is stopped before the control screen is opened.
        if (scanning)
        {
            bluetoothAdapter.stopLeScan(leScanCallback);
            scanning = false;
        }

        //start device control activity only when bluetooth is on or turning on
        int state = bluetoothAdapter.getState();
        // STATE_TURNING_ON is also accepted, so the control screen may open while the adapter is
        // still starting.
        if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON)
            startActivity(intent);
        else {
            Toast.makeText(this,"Bluetooth not connected",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_scan:
                // Clears the list before a manual scan so that only devices found in this scan are
                // shown.
                deviceListAdapter.clear();
                scanLeDevice(true);
                break;
            case R.id.menu_stop:
                scanLeDevice(false);
                break;
        }
        return true;
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
        // Stops the scan and empties the list while the activity is in the background. onResume
        // builds a new adapter and starts scanning again.
        scanLeDevice(false);
        deviceListAdapter.clear();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        if (!bluetoothAdapter.isEnabled())
        {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1 is checked in onActivityResult. The scan below starts even while this
            // dialog is showing.
            startActivityForResult(enableBtIntent, 1);
        }
        deviceListAdapter = new DeviceListAdapter(this);
        setListAdapter(deviceListAdapter);
        scanLeDevice(true);
    }
    
    final void scanLeDevice(final boolean enable)
    {
        // Each enable posts a new StopScanTask to run 5000 ms later. A task posted earlier is
        // removed first, so it cannot cut the new scan short.
        if (enable)
        {
            // Stops scanning after a pre-defined scan period.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new StopScanTask(this), 5000);
            scanning = true;
            bluetoothAdapter.startLeScan(leScanCallback);
        }
        else
        {
            scanning = false;
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        // Makes the framework call onCreateOptionsMenu again, so the menu matches the new scanning
        // value.
        invalidateOptionsMenu();
    }
    
    public void selectDevice(View view)
    {
        // View click handler that only shows a hint toast.
        Toast.makeText(this, "Select a device to connect to..", Toast.LENGTH_SHORT).show();
    }
}
