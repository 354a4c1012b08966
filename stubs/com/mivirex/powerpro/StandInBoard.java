/*
 * STAND-IN, not part of the app: the fuel tuner board, which is a device and is not rebuilt here.
 * It lives on Robolectric's Bluetooth shadows. It advertises itself (named PowrPro) to the scans
 * that run, and on each new GATT connection it offers a service holding the MLDP data
 * characteristic (write and notify, with the client-config descriptor), reports the connection on
 * the main looper, as a real board's comes later, and answers every command of the board's
 * protocol from its own state, once the app has switched the notifications on: the tuning values
 * it starts with (its presets), which set changes and reset restores, and the live readings that
 * its caller sets.
 */
package com.mivirex.powerpro;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class StandInBoard
{
    public static final String NAME = "PowrPro";
    public static final int PRESET_GREEN = 5, PRESET_YELLOW = 25;
    static final UUID MLDP_SERVICE = UUID.fromString("00035b03-58e6-07dd-021a-08123a000300");

    /** Live tuning values: cruise in whole percent, accel and take-away in tenths. */
    public int green = PRESET_GREEN, yellow = PRESET_YELLOW, takeAway = 0;
    /** Readings, set by the caller. zone is green, yellow, red or none. */
    public int dutyCycle, rpm, fuelAdd;
    public String zone = "none";
    /** Every command the board has taken, in order. */
    public final List<String> heard = new ArrayList<>();
    public final BluetoothDevice device;
    private final BluetoothAdapter adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StandInBoard(BluetoothAdapter adapter, String address)
    {
        this.adapter = adapter;
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
    }

    /** One advertisement, heard by every scan that is running. */
    public void advertise()
    {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks()))
            callback.onLeScan(device, -60, new byte[0]);
    }

    private void onNewGattConnection(BluetoothGatt gatt)
    {
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(BluetoothLeService.dataCharacteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        data.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.clientConfigUuid,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(MLDP_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(data);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(data);
        shadowOf(gatt).setGattCallback(new Link(shadowOf(gatt).getGattCallback()));
        mainHandler.post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
    }

    /** The board's answer to one command, or null where the protocol gives none. */
    String answer(String command)
    {
        heard.add(command);
        String[] parts = command.split(",");
        switch (parts[0])
        {
            case "set":
                green = Integer.parseInt(parts[1]);
                yellow = Integer.parseInt(parts[2]);
                takeAway = Integer.parseInt(parts[3]);
                break;
            case "reset":
                if (parts[1].equals("tuning"))
                {
                    green = PRESET_GREEN;
                    yellow = PRESET_YELLOW;
                }
                else
                    takeAway = 0;
                break;
            case "tuning":
            case "greenFuel":
            case "yellowFuel":
            case "takeAway":
                break;
            case "dutyCycle":
                return "dutyCycle," + dutyCycle;
            case "rpm":
                return "rpm," + rpm;
            case "fuelAdd":
                return "fuelAdd," + fuelAdd + "," + zone;
            default:
                // save keeps the live values, which the board already runs on.
                return null;
        }
        return "values," + green + "," + yellow + "," + takeAway;
    }

    /** Sits between the GATT shadow and the app's callback, as the air between board and phone. */
    private class Link extends BluetoothGattCallback
    {
        final BluetoothGattCallback app;
        boolean notifying;

        Link(BluetoothGattCallback app)
        {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) notifying = false;
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (!shadowOf(gatt).isConnected()) return;
            String answer = answer(new String(characteristic.getValue(), StandardCharsets.US_ASCII));
            if (answer == null || !notifying) return;
            mainHandler.post(() ->
            {
                characteristic.setValue(answer);
                app.onCharacteristicChanged(gatt, characteristic);
            });
        }
    }
}
