/*
 * Exercises the scan screen on a host where BLE and Bluetooth are on. It checks what the list
 * shows and filters out, the scan and stop controls, how a tapped row or a saved board opens the
 * control screen, and how the screen closes without BLE, with Bluetooth declined, or with EXIT.
 * Results arrive either through the board's advertise, which calls every registered scan callback,
 * or by calling the activity's leScanCallback directly with other devices.
 */
package com.mivirex.powerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanTest
{
    BluetoothAdapter adapter;
    StandInBoard board;

    @Before
    public void setUp()
    {
        // The adapter is kept so tests can make other remote devices and switch Bluetooth off. The
        // board is built after start so that it registers on this adapter.
        adapter = HostDevice.start();
        board = new StandInBoard(adapter, HostDevice.BOARD_ADDRESS);
    }

    DeviceScanActivity launch()
    {
        // Uses the launcher's intent, and setup runs the lifecycle up to resume. By the time this
        // returns, the screen has registered a scan callback that advertise can reach.
        return Robolectric.buildActivity(DeviceScanActivity.class, HostDevice.launchIntent()).setup().get();
    }

    static Menu menu(Activity activity)
    {
        // Builds a fresh menu on each call, filled by onCreateOptionsMenu, so its visible items
        // show the screen's state at the moment of the call.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void scanListsTheBoardAndTapOpensTheControlScreen()
    {
        DeviceScanActivity activity = launch();
        BluetoothDevice other = adapter.getRemoteDevice("00:1E:C0:00:00:02");
        shadowOf(other).setName("Headset");
        // The board advertises twice around the headset's result, yet the list holds one row. A
        // repeated device is not listed again, and the headset's name does not pass the filter.
        board.advertise();
        activity.leScanCallback.onLeScan(other, -70, new byte[0]);
        board.advertise();

        ListView list = activity.getListView();
        assertEquals(1, list.getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(StandInBoard.NAME, row.getText().toString());
        assertEquals(Color.CYAN, row.getCurrentTextColor());
        assertTrue(menu(activity).findItem(R.id.menu_stop).isVisible());

        // Running the main looper 5 s lets the scan's timed stop fire, after which the menu offers
        // scan instead of stop.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(activity.scanning);
        assertTrue(menu(activity).findItem(R.id.menu_scan).isVisible());
        assertFalse(menu(activity).findItem(R.id.menu_stop).isVisible());

        // The tapped row's name and address reach the control screen as the DEVICE_NAME and
        // DEVICE_ADDRESS extras.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StandInBoard.NAME, next.getStringExtra("DEVICE_NAME"));
        assertEquals(HostDevice.BOARD_ADDRESS, next.getStringExtra("DEVICE_ADDRESS"));
    }

    @Test
    public void nameFilterIgnoresCaseAndPassesUnnamedDevicesOver()
    {
        DeviceScanActivity activity = launch();
        BluetoothDevice lower = adapter.getRemoteDevice("00:1E:C0:00:00:03");
        shadowOf(lower).setName("powrpro");
        BluetoothDevice unnamed = adapter.getRemoteDevice("00:1E:C0:00:00:04");
        // The unnamed device comes first and must be passed over without a row or an error. The
        // lower-case name still matches.
        activity.leScanCallback.onLeScan(unnamed, -70, new byte[0]);
        activity.leScanCallback.onLeScan(lower, -70, new byte[0]);
        assertEquals(1, activity.getListView().getCount());
        assertEquals(lower, activity.deviceListAdapter.getDevice(0));
    }

    @Test
    public void scanMenuClearsTheListAndButtonsRestartTheScan()
    {
        DeviceScanActivity activity = launch();
        board.advertise();
        // Lets the first scan end so that the scan item is shown. Clicking it empties the list and
        // registers the callback with the adapter again.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        shadowOf(activity).clickMenuItem(R.id.menu_scan);
        assertEquals(0, activity.getListView().getCount());
        assertTrue(activity.scanning);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().contains(activity.leScanCallback));

        shadowOf(activity).clickMenuItem(R.id.menu_stop);
        assertFalse(activity.scanning);
        activity.findViewById(R.id.button_scan_list_status).performClick();
        assertEquals("Scanning...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.scanning);

        activity.findViewById(R.id.text_select_device).performClick();
        assertEquals("Select a device to connect to..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapWithBluetoothOffOnlyToasts()
    {
        DeviceScanActivity activity = launch();
        board.advertise();
        // The board is already listed, but with the adapter off a tap only toasts and starts
        // nothing.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        shadowOf(activity.getListView()).performItemClick(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Bluetooth not connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothOffAsksToSwitchItOnAndDecliningCloses()
    {
        shadowOf(adapter).setEnabled(false);
        ActivityController<DeviceScanActivity> controller =
                Robolectric.buildActivity(DeviceScanActivity.class, HostDevice.launchIntent()).setup();
        Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutBleItToastsAndCloses()
    {
        // Overrides the BLE feature that setUp switched on, so it must run after setUp and before
        // launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        DeviceScanActivity activity = launch();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedBoardOpensAtOnceAndExitCloses()
    {
        // A board saved under these preferences skips the list, and launching goes straight to the
        // control screen with the saved address.
        RuntimeEnvironment.getApplication().getSharedPreferences("device_address", 0).edit()
                .putString("deviceName", StandInBoard.NAME).putString("deviceAddress", HostDevice.BOARD_ADDRESS).commit();
        DeviceScanActivity activity = launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HostDevice.BOARD_ADDRESS, next.getStringExtra("DEVICE_ADDRESS"));

        // The EXIT extra wins over the saved board: the screen finishes and starts nothing.
        DeviceScanActivity exiting = Robolectric.buildActivity(DeviceScanActivity.class,
                HostDevice.launchIntent().putExtra("EXIT", true)).setup().get();
        assertTrue(exiting.isFinishing());
        assertNull(shadowOf(exiting).getNextStartedActivity());
    }
}
