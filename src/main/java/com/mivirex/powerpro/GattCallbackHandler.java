/*
 * Turns GATT callbacks into broadcasts from the owning BluetoothLeService. Characteristic changes
 * and successful reads go out as ACTION_DATA_AVAILABLE, successful writes as ACTION_DATA_WRITTEN,
 * connection changes as the connected or disconnected action, and successful discovery as
 * ACTION_GATT_SERVICES_DISCOVERED. Reaching STATE_CONNECTED also starts service discovery on the
 * service's stored GATT object, so discovery results come after the connected broadcast. Failed
 * reads, writes and discovery produce no broadcast.
 */
package com.mivirex.powerpro;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class GattCallbackHandler extends BluetoothGattCallback
{
    /**
     * Back reference used to broadcast and to reach the service's bluetoothGatt.
     */
    final BluetoothLeService service;

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        // Both notifications and indications arrive here after setNotification or setIndication
        // has been called.
        service.broadcastUpdate(BluetoothLeService.ACTION_DATA_AVAILABLE, characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        // Failed reads are dropped silently, without even a log line.
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            service.broadcastUpdate(BluetoothLeService.ACTION_DATA_AVAILABLE, characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            service.broadcastUpdate(BluetoothLeService.ACTION_DATA_WRITTEN, characteristic);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        //noinspection StringConcatenationMissingWhitespace
        Log.e(BluetoothLeService.TAG, "*** state changed:" + Integer.toString(newState));
        if (newState == BluetoothProfile.STATE_CONNECTED)
        {
            service.broadcastAction(BluetoothLeService.ACTION_GATT_CONNECTED);
            Log.i(BluetoothLeService.TAG, "*** Connected to GATT server, " + "starting service discovery");
            // Discovery runs on the service's stored GATT handle. Its result arrives in
            // onServicesDiscovered.
            service.bluetoothGatt.discoverServices();

        }
        else if (newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            // Intermediate states, such as connecting and disconnecting, are only logged and
            // produce no broadcast.
            service.broadcastAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
            Log.i(BluetoothLeService.TAG, "*** Disconnected from GATT server.");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            service.broadcastAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        }
        else
        {
            // On failure no broadcast is sent, so listeners waiting for discovered services get
            // nothing.
            Log.w(BluetoothLeService.TAG, "onServicesDiscovered received: " + status);
        }
    }

    GattCallbackHandler(BluetoothLeService service)
    {
        super();
        this.service = service;
    }
}
