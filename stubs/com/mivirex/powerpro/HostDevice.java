/*
 * STAND-IN, not part of the app: Android's part under Robolectric, the app's host. It makes the
 * phone the app runs on: Bluetooth LE present and Bluetooth on, and BluetoothLeService bound the
 * way Android binds it (Robolectric hands a bound connection only the binder it is given).
 */
package com.mivirex.powerpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class HostDevice
{
    public static final String BOARD_ADDRESS = "00:1E:C0:4A:7B:21";

    private HostDevice()
    {
    }

    /** The phone's Bluetooth adapter, switched on. */
    public static BluetoothAdapter start()
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(new Intent(app, BluetoothLeService.class)));
        return adapter;
    }

    /** The intent with which Android's launcher starts the app. */
    public static Intent launchIntent()
    {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
}
