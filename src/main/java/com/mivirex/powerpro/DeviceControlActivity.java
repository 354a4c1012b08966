/*
 * Control screen for the board picked on the scan screen. onCreate keeps the DEVICE_NAME and
 * DEVICE_ADDRESS extras in the device_address preferences, shows HomeFragment, binds
 * BluetoothLeService (ServiceConnectionHandler connects once it is bound) and registers
 * GattBroadcastReceiver for the service's actions. Once the services are discovered the MLDP data
 * characteristic is kept and its notifications switched on; every command is written into it, and
 * every answer from the board comes back to parseReceivedData, which draws it on the screen that
 * shows it. The options menu moves between the six screens and connects or disconnects.
 */
package com.mivirex.powerpro;

import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class DeviceControlActivity extends Activity
{
    final static String TAG = DeviceControlActivity.class.getSimpleName();
    String deviceName;
    String deviceAddress;
    boolean connected;
    /**
     * Set by the first answer from the board; the screens show their connecting dialog until then.
     */
    static boolean dataReceived;
    /**
     * True while this screen exists and Bluetooth is on; BluetoothReceiver clears it when Bluetooth
     * is switched off, and the polling tasks then restart the app.
     */
    static boolean activityCreated;
    BluetoothLeService bluetoothService;
    /**
     * The board's tuning values: cruise in whole percent, accel and take-away in tenths.
     */
    int greenFuelValue, yellowFuelValue;
    Integer takeawayValue = 0;
    int maxDutyCycle;
    float density, dpWidth;

    // Null until the services are discovered; no command is written before then.
    private BluetoothGattCharacteristic dataCharacteristic;
    private final ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(this);
    private final GattBroadcastReceiver gattReceiver = new GattBroadcastReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_control);

        deviceName = getIntent().getStringExtra("DEVICE_NAME");
        deviceAddress = getIntent().getStringExtra("DEVICE_ADDRESS");
        // Read by DeviceScanActivity, which opens this screen at once on the next start.
        getSharedPreferences("device_address", MODE_PRIVATE).edit()
                .putString("deviceName", deviceName)
                .putString("deviceAddress", deviceAddress)
                .apply();
        activityCreated = true;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        dpWidth = metrics.widthPixels / density;

        showFragment(new HomeFragment());

        bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        filter.addAction(BluetoothLeService.ACTION_DATA_WRITTEN);
        registerReceiver(gattReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(gattReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // The scan screen beneath would only open the saved board again, so it is told to close.
        Intent intent = new Intent(this, DeviceScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.device_control, menu);
        // Shows exactly one of connect and disconnect, as the link stands.
        menu.findItem(R.id.menu_connect).setVisible(!connected);
        menu.findItem(R.id.menu_disconnect).setVisible(connected);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_connect:
                dataReceived = false;
                bluetoothService.connect(deviceAddress);
                break;
            case R.id.menu_disconnect:
                bluetoothService.disconnect();
                break;
            case R.id.menu_home:
                showFragment(new HomeFragment());
                break;
            case R.id.menu_fuel_tuning:
                showFragment(new FuelTuner());
                break;
            case R.id.menu_take_away:
                showFragment(new TakeAwayFragment());
                break;
            case R.id.menu_duty_cycle:
                showFragment(new DutyCycleFragment());
                break;
            case R.id.menu_rpm:
                showFragment(new RpmFragment());
                break;
            case R.id.menu_fuel_add:
                showFragment(new FuelAddFragment());
                break;
        }
        return true;
    }

    private void showFragment(Fragment fragment)
    {
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * The square of d dp, in pixels, centred on the dial; every dial and its arc frames share the
     * dial_size square, so rings of any d share one centre.
     */
    RectF computeDialRect(int d)
    {
        float centre = getResources().getDimension(R.dimen.dial_size) / 2;
        float half = d * density / 2;
        return new RectF(centre - half, centre - half, centre + half, centre + half);
    }

    // Turns the marker from the bottom of the dial, clockwise, at the arcs' degrees per unit.
    void updateFuelTuningMarker(int value, String colour)
    {
        findViewById(R.id.fuel_tuning_marker).setRotation(value * (colour.equals("green") ? 36f : 7.2f));
    }

    void updateTakeawayMarker(int value)
    {
        findViewById(R.id.takeaway_marker).setRotation(value * 72f);
    }

    void findMldpGattService(List<BluetoothGattService> gattServices)
    {
        if (gattServices == null) return;
        for (BluetoothGattService gattService : gattServices)
        {
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(BluetoothLeService.dataCharacteristicUuid);
            if (characteristic != null)
            {
                dataCharacteristic = characteristic;
                bluetoothService.setNotification(characteristic, true);
                return;
            }
        }
        Log.w(TAG, "MLDP data characteristic not found");
    }

    private void writeCommand(String command)
    {
        if (dataCharacteristic == null) return;
        dataCharacteristic.setValue(command);
        bluetoothService.writeCharacteristic(dataCharacteristic);
    }

    void setMode(String mode)
    {
        writeCommand(mode);
    }

    void sendTuningValues(int green, int yellow, int takeAway)
    {
        writeCommand("set," + green + "," + yellow + "," + takeAway);
    }

    void saveValuesToDevice()
    {
        writeCommand("save");
    }

    void resetValues(String values)
    {
        writeCommand("reset," + values);
    }

    /**
     * Reads one answer from the board: values,GREEN,YELLOW,TAKEAWAY, dutyCycle,PERCENT, rpm,RPM or
     * fuelAdd,PERCENT,ZONE. A null, unknown or malformed answer is passed over.
     */
    void parseReceivedData(byte[] data)
    {
        if (data == null) return;
        String[] parts = new String(data, StandardCharsets.US_ASCII).trim().split(",");
        Fragment shown = getFragmentManager().findFragmentById(R.id.fragment_container);
        try
        {
            switch (parts[0])
            {
                case "values":
                    int green = Integer.parseInt(parts[1]);
                    int yellow = Integer.parseInt(parts[2]);
                    takeawayValue = Integer.parseInt(parts[3]);
                    greenFuelValue = green;
                    yellowFuelValue = yellow;
                    if (shown instanceof FuelTuner) showTuningValue((FuelTuner) shown);
                    else if (shown instanceof TakeAwayFragment) showTakeawayValue();
                    break;
                case "dutyCycle":
                    int dutyCycle = Integer.parseInt(parts[1]);
                    maxDutyCycle = Math.max(maxDutyCycle, dutyCycle);
                    if (shown instanceof DutyCycleFragment)
                        showReading(R.id.duty_cycle_text, dutyCycle + "%", R.id.duty_cycle_frame,
                                new ProgressArcView(this, this, dutyCycle, "dutyCycle"))
                                .addView(new DutyCycleArcView(this, this, maxDutyCycle));
                    break;
                case "rpm":
                    int rpm = Integer.parseInt(parts[1]);
                    if (shown instanceof RpmFragment)
                    {
                        ((TextView) findViewById(R.id.rpm_text)).setText(Integer.toString(rpm));
                        findViewById(R.id.imageView).setRotation(-35f + rpm * 0.025f);
                    }
                    break;
                case "fuelAdd":
                    int fuelAdd = Integer.parseInt(parts[1]);
                    String zone = parts[2];
                    String mode = zone.equals("green") || zone.equals("yellow") || zone.equals("red") ? zone + "Mode" : "fuelAdd";
                    if (shown instanceof FuelAddFragment)
                        showReading(R.id.fuel_add_text, fuelAdd + "%", R.id.fuel_add_frame,
                                new ProgressArcView(this, this, fuelAdd, mode));
                    break;
                default:
                    return;
            }
            dataReceived = true;
        }
        catch (NumberFormatException | ArrayIndexOutOfBoundsException e)
        {
            Log.w(TAG, "Malformed answer: " + new String(data, StandardCharsets.US_ASCII));
        }
    }

    // The selected tab's value, in the form FuelDialTouchListener parses back, on its dial.
    private void showTuningValue(FuelTuner tuner)
    {
        if (tuner.cruiseMode)
        {
            ((TextView) findViewById(R.id.fuel_value)).setText(Integer.toString(greenFuelValue));
            showOnDial(R.id.fuelTuning_frame, R.id.fuel_tuning_dial_color, greenFuelValue, "green");
            updateFuelTuningMarker(greenFuelValue, "green");
        }
        else if (tuner.accelMode)
        {
            ((TextView) findViewById(R.id.fuel_value)).setText(Float.toString(yellowFuelValue / 10f));
            showOnDial(R.id.fuelTuning_frame, R.id.fuel_tuning_dial_color, yellowFuelValue, "yellow");
            updateFuelTuningMarker(yellowFuelValue, "yellow");
        }
    }

    private void showTakeawayValue()
    {
        ((TextView) findViewById(R.id.takeaway_text_view)).setText(Float.toString(takeawayValue / 10f));
        showOnDial(R.id.takeaway_frame, R.id.take_away_dial_color, takeawayValue, "takeAway");
        updateTakeawayMarker(takeawayValue);
    }

    private void showOnDial(int frameId, int colourFrameId, int value, String mode)
    {
        FrameLayout colourFrame = findViewById(colourFrameId);
        colourFrame.removeAllViews();
        colourFrame.addView(new OffsetArcView(this, this, value, mode));
        FrameLayout frame = findViewById(frameId);
        frame.removeAllViews();
        frame.addView(new ProgressArcView(this, this, value, mode));
    }

    // Shows a live reading as text and as the given arc, the only one in its frame.
    private FrameLayout showReading(int textId, String text, int frameId, ProgressArcView arc)
    {
        ((TextView) findViewById(textId)).setText(text);
        FrameLayout frame = findViewById(frameId);
        frame.removeAllViews();
        frame.addView(arc);
        return frame;
    }
}
