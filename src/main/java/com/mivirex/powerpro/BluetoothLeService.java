/*
 * Bound Android service that owns one GATT connection to a BLE device and passes its events to the
 * rest of the app as broadcast intents. Callers bind, call initialize() to get the adapter, then
 * call connect(address). Connection, discovery, read, write and change events arrive on
 * GattCallbackHandler, which calls back into broadcastUpdate or broadcastAction. The bluetoothGatt
 * field is shared with that handler and guards every operation: notification and indication setup,
 * writes and disconnect all return early while it is null. Unbinding closes and clears it, so the
 * next connect has to build a new one.
 */
package com.mivirex.powerpro;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

@SuppressWarnings({"OctalInteger", "SpellCheckingInspection"})
public class BluetoothLeService extends Service
{
    // Also used as the log tag by GattCallbackHandler.
    final static String TAG = BluetoothLeService.class.getSimpleName();
    private BluetoothManager bluetoothManager;
    // Set only by initialize(); while it is null, connect returns false and the other operations
    // log a warning and return.
    public BluetoothAdapter bluetoothAdapter;
    // Package-private so GattCallbackHandler can start service discovery on it once the connection
    // is up.
    BluetoothGatt bluetoothGatt;

    // Address from the last connect that created a GATT object; a later connect with the same
    // address reuses that object instead of building a new one.
    private String deviceAddress;

    // Handed to every client in onBind.
    private final IBinder binder = new LocalBinder(this);

    // The only characteristic whose value broadcastUpdate attaches as EXTRA_DATA.
    public static final UUID dataCharacteristicUuid = UUID.fromString("00035b03-58e6-07dd-021a-08123a000301");

    // Implements callback methods for GATT events that the app cares about.
    // For example, connection change and services discovered.
    private final BluetoothGattCallback gattCallback = new GattCallbackHandler(this);
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BleScanCallback(this);

    public BluetoothLeService()
    {
    }

    /**
     * Broadcast the characteristic
     *
     * @param action
     * @param characteristic
     */
    void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic)
    {
        // The intent is sent even when no extra is attached, so ACTION_DATA_AVAILABLE receivers
        // must cope with a missing EXTRA_DATA for other characteristics.
        final Intent intent = new Intent(action);
        if (action.equals(BluetoothLeService.ACTION_DATA_AVAILABLE))
        {
            // This is special handling for the data characteristic
            if (dataCharacteristicUuid.equals(characteristic.getUuid()))
            {
                Log.e(TAG, "ACTION_DATA_AVAILABLE");
                // Attaches the raw bytes that getValue returns at the moment of the callback.
                intent.putExtra(BluetoothLeService.EXTRA_DATA, characteristic.getValue());
            }
        }
        else
        {
            // Other actions, such as ACTION_DATA_WRITTEN, are broadcast without the
            // characteristic's value.
            Log.d(TAG, "Action: " + action);
        }
        // sendBroadcast reaches every registered receiver for this action string, so the receivers
        // never get a direct reference to this service.
        sendBroadcast(intent);
    }

    //for broadcasting actions that don't carry characteristic data
    final void broadcastAction(final String action)
    {
        // Used for connection and discovery events, which carry no payload.
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    //Writes the characteristic if it supports writing
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic)
    {
        if (bluetoothAdapter == null || bluetoothGatt == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // The device looked up here is used only to log its bond state; the write below goes
        // through bluetoothGatt.
        BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice("00:00:5E:00:53:01");
        //noinspection StringConcatenationMissingWhitespace
        Log.e("* bond state: " + TAG, Integer.toString(device.getBondState()));

        // If the characteristic advertises neither write property, the method returns without
        // writing and without logging.
        final int charaProp = characteristic.getProperties();
        boolean success = false;

        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 ||
                (charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0)
        {
            // A true result only means the request was queued. Completion arrives later in
            // onCharacteristicWrite, which broadcasts ACTION_DATA_WRITTEN when the status is
            // success.
            success = bluetoothGatt.writeCharacteristic(characteristic);
            if (success)
            {
                Log.d(TAG, "writeCharacteristic successful");
            }
            else
            {
                Log.d(TAG, "writeCharacteristic failed");
            }
        }
    }

    // Descriptor that setNotification and setIndication look up on the characteristic before
    // writing the enable value to it.
    @SuppressWarnings("SameParameterValue")
    public final static UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */

    @SuppressWarnings("SameParameterValue")
    public void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled)
    {
        if (bluetoothAdapter == null || bluetoothGatt == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Turns on local delivery of changes to onCharacteristicChanged. The descriptor write
        // below tells the remote device to start sending them.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        // Precondition: the characteristic must carry the clientConfigUuid descriptor, because the
        // result is used without a null check.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(clientConfigUuid);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        //should check for success here
        bluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize()
    {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (bluetoothManager == null)
        {
            // The manager is fetched once and cached; later calls reuse it.
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null)
            {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        // The adapter is fetched again on every call and overwrites the public field.
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null)
        {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public boolean connect(final String address)
    {
        // Returning false here covers both a missing initialize() call and a null address.
        if (bluetoothAdapter == null || address == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null)
        {
            // Reuse path: the same address and a live GATT object ask the existing connection to
            // reconnect. The result of that request is returned directly.
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            return bluetoothGatt.connect();
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address string rather
        // than returning null.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null)
        {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // A link to another device is closed first, so its connection is not leaked.
        if (bluetoothGatt != null) bluetoothGatt.close();
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        // The address is recorded only after a new GATT object exists, so the next connect with
        // this address takes the reuse path.
        deviceAddress = address;
        // True means only that the connection attempt started. The outcome comes through
        // onConnectionStateChange as ACTION_GATT_CONNECTED or ACTION_GATT_DISCONNECTED.
        return true;
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices()
    {
        // Null before any connect or after unbinding, so callers must check before iterating.
        if (bluetoothGatt == null)
        {
            return null;
        }

        return bluetoothGatt.getServices();
    }

    // Action strings this service broadcasts; receivers must register for exactly these values.
    static final String ACTION_DATA_WRITTEN = "com.mivirex.powerpro.ACTION_DATA_WRITTEN";
    public final static String ACTION_GATT_CONNECTED = "com.mivirex.powerpro.ACTION_GATT_CONNECTED";
    static final String ACTION_GATT_DISCONNECTED = "com.mivirex.powerpro.ACTION_GATT_DISCONNECTED";
    static final String ACTION_GATT_SERVICES_DISCOVERED = "com.mivirex.powerpro.ACTION_GATT_SERVICES_DISCOVERED";
    static final String ACTION_DATA_AVAILABLE = "com.mivirex.powerpro.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.mivirex.powerpro.EXTRA_DATA";

    //set to enable indication
    @SuppressWarnings("SameParameterValue")
    public void setIndication(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Same local registration as setNotification. The two methods differ only in the
        // descriptor value written below.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(clientConfigUuid);
        // Same precondition as in setNotification: the clientConfigUuid descriptor must be present
        // on the characteristic.
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        //should check for success here
        bluetoothGatt.writeDescriptor(descriptor);
    }

    //stop current connection without closing service
    public void disconnect()
    {
        // The GATT object is kept after disconnect, so connect with the same address can reuse it.
        // The drop is reported as ACTION_GATT_DISCONNECTED.
        if (bluetoothAdapter == null || bluetoothGatt == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        // such that resources are cleaned up properly.  In this particular example, close() is
        // invoked when the UI is disconnected from the Service.
        if (bluetoothGatt != null)
        {
            // close() releases the connection's resources. Nulling the field makes later
            // operations return early and forces connect to create a fresh GATT object.
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // The default implementation returns false, so onRebind is not called when a client binds
        // again.
        return super.onUnbind(intent);
    }

}
