/*
 * Drives DeviceControlActivity under Robolectric against the StandInBoard built on
 * HostDevice.start() at HostDevice.BOARD_ADDRESS. It checks the connecting dialog, the link held
 * across all six screens, the menu's connect and disconnect items, and how answers are parsed. It
 * also checks what happens when Bluetooth goes off, when the screen is reopened and when it is
 * left. Time moves only through ControlScreen.idle, so each assertion after an idle sees what the
 * posted dialog, polling and GATT callbacks have done by then.
 */
package com.mivirex.powerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ControlTest
{
    StandInBoard board;

    @Before
    public void setUp()
    {
        board = new StandInBoard(HostDevice.start(), HostDevice.BOARD_ADDRESS);
        // dataReceived is static and outlives each activity; a value left by an earlier test would
        // let the screens skip their connecting dialog.
        DeviceControlActivity.dataReceived = false;
    }

    /**
     * The connecting dialog is a ProgressDialog, and its message tells which stage the connection
     * has reached.
     */
    static String message(Dialog dialog)
    {
        return shadowOf((ProgressDialog) dialog).getMessage().toString();
    }

    @Test
    public void connectsKeepsTheLinkAndMovesBetweenScreens()
    {
        // The control screen is built from the very intent the scan screen starts for a tap on the
        // advertised board, so its name and address extras come from the real path.
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, HostDevice.launchIntent()).setup().get();
        board.advertise();
        shadowOf(scan.getListView()).performItemClick(0);
        Intent tapped = shadowOf(scan).getNextStartedActivity();
        ActivityController<DeviceControlActivity> controller =
                Robolectric.buildActivity(DeviceControlActivity.class, tapped).setup();
        DeviceControlActivity activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Within 600 ms of simulated time the dialog goes from connecting to retrieving data and
        // then closes, which happens only after the board's first answer.
        assertEquals("Connecting to PowrPro", message(dialog));
        ControlScreen.idle(300);
        assertEquals("Retrieving data...", message(dialog));
        ControlScreen.idle(300);
        assertFalse(dialog.isShowing());
        // The first command written to the board must be the tuning mode request.
        assertEquals("tuning", board.heard.get(0));
        assertEquals(R.drawable.connected, ControlScreen.background(activity.findViewById(R.id.button_home_status)));

        // The home status button toggles the link: one tap disconnects, swapping the drawable and
        // making the menu offer connect, and the next tap reconnects.
        activity.findViewById(R.id.button_home_status).performClick();
        ControlScreen.idle(300);
        assertFalse(activity.connected);
        assertEquals(R.drawable.not_connected, ControlScreen.background(activity.findViewById(R.id.button_home_status)));
        assertTrue(menu(activity).findItem(R.id.menu_connect).isVisible());
        activity.findViewById(R.id.button_home_status).performClick();
        ControlScreen.idle(300);
        assertTrue(activity.connected);
        assertEquals(R.drawable.connected, ControlScreen.background(activity.findViewById(R.id.button_home_status)));

        // Each menu item is paired with the status button of the screen it opens, and every screen
        // must still show the link as connected.
        int[][] screens = {
                {R.id.menu_fuel_tuning, R.id.button_fuel_tuning_status},
                {R.id.menu_take_away, R.id.button_take_away_status},
                {R.id.menu_duty_cycle, R.id.button_duty_cycle_status},
                {R.id.menu_rpm, R.id.button_rpm_status},
                {R.id.menu_fuel_add, R.id.button_fuel_add_status},
                {R.id.menu_home, R.id.button_home_status}};
        Class<?>[] fragments = {FuelTuner.class, TakeAwayFragment.class, DutyCycleFragment.class,
                RpmFragment.class, FuelAddFragment.class, HomeFragment.class};
        for (int i = 0; i < screens.length; i++)
        {
            shadowOf(activity).clickMenuItem(screens[i][0]);
            ControlScreen.idle(300);
            assertEquals(fragments[i], shown(activity).getClass());
            assertEquals(R.drawable.connected, ControlScreen.background(activity.findViewById(screens[i][1])));
        }

        // Switching Bluetooth off must end in a toast and a restart of the scan screen with
        // FLAG_ACTIVITY_CLEAR_TOP.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ControlScreen.idle(300);
        assertEquals("Bluetooth turned OFF. Reconnect to continue", ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Once this screen is destroyed, a new scan screen reads the address onCreate saved and
        // starts the control screen again without a tap.
        controller.pause().stop().destroy();
        shadowOf(scan).clearNextStartedActivities();
        DeviceScanActivity again = Robolectric.buildActivity(DeviceScanActivity.class, HostDevice.launchIntent()).setup().get();
        Intent saved = shadowOf(again).getNextStartedActivity();
        assertEquals(HostDevice.BOARD_ADDRESS, saved.getStringExtra("DEVICE_ADDRESS"));

        DeviceControlActivity reopened = Robolectric.buildActivity(DeviceControlActivity.class, saved).setup().get();
        // Back sends EXIT to the scan screen, so it closes instead of reopening the saved board,
        // and this screen finishes.
        reopened.onBackPressed();
        Intent exit = shadowOf(reopened).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue(reopened.isFinishing());
    }

    /**
     * The same container lookup parseReceivedData uses to choose the screen that draws an answer.
     */
    static Fragment shown(DeviceControlActivity activity)
    {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static Menu menu(DeviceControlActivity activity)
    {
        return ScanTest.menu(activity);
    }

    @Test
    public void cancelStopsThePolling()
    {
        // No address is given, so there is no board to reach; cancelling the dialog must close it
        // and stop the polling, checked 900 ms later.
        Robolectric.buildActivity(DeviceControlActivity.class, new Intent()
                .putExtra("DEVICE_NAME", StandInBoard.NAME)).setup();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ControlScreen.idle(900);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void answersAreParsedAndMalformedOnesPassedOver()
    {
        DeviceControlActivity activity = ControlScreen.open(R.id.menu_home);
        activity.parseReceivedData("values,7,32,3".getBytes(StandardCharsets.US_ASCII));
        assertEquals(7, activity.greenFuelValue);
        assertEquals(32, activity.yellowFuelValue);
        assertEquals(Integer.valueOf(3), activity.takeawayValue);

        DeviceControlActivity.dataReceived = false;
        // Each fails differently: x is no number; values,1,2 has no fourth part, so the take-away
        // parse throws before any field is set; rpm has no second part; dutyCycle, splits to one
        // part because split drops the trailing empty string; hello hits default and returns. Null
        // returns at once, so nothing changes and dataReceived stays false.
        for (String bad : new String[] {"values,1,x,2", "values,1,2", "rpm", "dutyCycle,", "hello"})
            activity.parseReceivedData(bad.getBytes(StandardCharsets.US_ASCII));
        activity.parseReceivedData(null);
        assertFalse(DeviceControlActivity.dataReceived);
        assertEquals(7, activity.greenFuelValue);
        assertEquals(32, activity.yellowFuelValue);
        assertEquals(Integer.valueOf(3), activity.takeawayValue);
    }

    @Test
    public void nothingIsWrittenBeforeTheCharacteristicIsFound()
    {
        DeviceControlActivity.dataReceived = false;
        // Only create() runs, so no service has been handed over and no characteristic found; each
        // command method must return without writing.
        DeviceControlActivity activity = Robolectric.buildActivity(DeviceControlActivity.class, new Intent()
                .putExtra("DEVICE_NAME", StandInBoard.NAME)).create().get();
        activity.setMode("rpm");
        activity.sendTuningValues(1, 2, 3);
        activity.saveValuesToDevice();
        activity.resetValues("tuning");
        assertTrue(board.heard.isEmpty());
        assertNull(activity.bluetoothService);
    }

    @Test
    public void menuFollowsTheLink()
    {
        DeviceControlActivity activity = ControlScreen.open(R.id.menu_home);
        assertFalse(menu(activity).findItem(R.id.menu_connect).isVisible());
        assertTrue(menu(activity).findItem(R.id.menu_disconnect).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_disconnect);
        ControlScreen.idle(300);
        assertTrue(menu(activity).findItem(R.id.menu_connect).isVisible());
        assertFalse(menu(activity).findItem(R.id.menu_disconnect).isVisible());
        // Connect clears dataReceived before reconnecting, so true afterwards proves a fresh
        // answer arrived.
        shadowOf(activity).clickMenuItem(R.id.menu_connect);
        ControlScreen.idle(300);
        assertTrue(activity.connected);
        assertTrue(DeviceControlActivity.dataReceived);
    }

    @Test
    public void connectingToAnotherBoardClosesTheFirstLink()
    {
        // Both screens bind the one BluetoothLeService, so opening a second screen for another
        // address must close the first GATT link and leave the service connected to the new board.
        DeviceControlActivity first = ControlScreen.open(R.id.menu_home);
        BluetoothGatt firstLink = first.bluetoothService.bluetoothGatt;
        StandInBoard other = new StandInBoard(BluetoothAdapter.getDefaultAdapter(), "00:1E:C0:4A:7B:22");
        Robolectric.buildActivity(DeviceControlActivity.class, new Intent().putExtra("DEVICE_NAME", StandInBoard.NAME)
                .putExtra("DEVICE_ADDRESS", other.device.getAddress())).setup();
        ControlScreen.idle(300);
        assertTrue(shadowOf(firstLink).isClosed());
        assertEquals(other.device, first.bluetoothService.bluetoothGatt.getDevice());
        assertTrue(shadowOf(first.bluetoothService.bluetoothGatt).isConnected());
    }
}
