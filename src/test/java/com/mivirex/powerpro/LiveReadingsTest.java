package com.mivirex.powerpro;

import static com.mivirex.powerpro.ControlScreen.idle;
import static com.mivirex.powerpro.ControlScreen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveReadingsTest
{
    StandInBoard board;

    @Before
    public void setUp()
    {
        // HostDevice.start must come first: it switches on BLE and Bluetooth and binds the
        // service, and the board registers its device on the adapter it returns.
        board = new StandInBoard(HostDevice.start(), HostDevice.BOARD_ADDRESS);
    }

    /**
     * Takes the frame's first child as the reading arc; the duty-cycle frame also holds a peak arc
     * as its second child.
     */
    static ProgressArcView arc(DeviceControlActivity activity, int frameId)
    {
        return (ProgressArcView) ((FrameLayout) activity.findViewById(frameId)).getChildAt(0);
    }

    static String helpTitle(DeviceControlActivity activity, int helpId)
    {
        activity.findViewById(helpId).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void dutyCycleShowsTheReadingAndKeepsItsPeakUntilReset()
    {
        board.dutyCycle = 40;
        DeviceControlActivity activity = ControlScreen.open(R.id.menu_duty_cycle);
        assertEquals("40%", text(activity, R.id.duty_cycle_text));
        board.dutyCycle = 70;
        idle(300);
        board.dutyCycle = 30;
        idle(300);
        assertEquals("30%", text(activity, R.id.duty_cycle_text));
        FrameLayout frame = activity.findViewById(R.id.duty_cycle_frame);
        assertEquals(30, arc(activity, R.id.duty_cycle_frame).value);
        assertEquals("dutyCycle", arc(activity, R.id.duty_cycle_frame).mode);
        // The peak arc keeps 70, the highest reading seen, while the main arc follows the current
        // 30.
        assertEquals(70, ((DutyCycleArcView) frame.getChildAt(1)).value);

        activity.findViewById(R.id.duty_cycle_reset_button).performClick();
        idle(300);
        // Reset drops the peak to the current reading, 30.
        assertEquals(30, ((DutyCycleArcView) frame.getChildAt(1)).value);
        assertEquals("Injector Duty Cycle Help", helpTitle(activity, R.id.help_dutyCycle));
    }

    @Test
    public void rpmTurnsTheNeedle()
    {
        board.rpm = 2000;
        DeviceControlActivity activity = ControlScreen.open(R.id.menu_rpm);
        assertEquals("2000", text(activity, R.id.rpm_text));
        // From 2000 to 10000 rpm the needle turns from 15 to 215 degrees, which is 200 degrees
        // across those 8000 rpm.
        assertEquals(15f, activity.findViewById(R.id.imageView).getRotation(), 0.01);
        board.rpm = 10000;
        idle(300);
        assertEquals("10000", text(activity, R.id.rpm_text));
        assertEquals(215f, activity.findViewById(R.id.imageView).getRotation(), 0.01);
    }

    @Test
    public void fuelAddTakesTheColourOfItsZone()
    {
        board.fuelAdd = 20;
        board.zone = "green";
        DeviceControlActivity activity = ControlScreen.open(R.id.menu_fuel_add);
        assertEquals("20%", text(activity, R.id.fuel_add_text));
        assertEquals(20, arc(activity, R.id.fuel_add_frame).value);
        assertEquals("greenMode", arc(activity, R.id.fuel_add_frame).mode);
        // Each pair maps the zone the board reports to the arc mode the screen should take, and
        // "none" gives the plain fuelAdd mode. fuelAdd rises by one on each pass (21, 22, 23), so
        // each pass also proves that the text was refreshed.
        String[][] zones = {{"yellow", "yellowMode"}, {"red", "redMode"}, {"none", "fuelAdd"}};
        for (String[] zone : zones)
        {
            board.fuelAdd++;
            board.zone = zone[0];
            idle(300);
            assertEquals(board.fuelAdd + "%", text(activity, R.id.fuel_add_text));
            assertEquals(zone[1], arc(activity, R.id.fuel_add_frame).mode);
        }
        assertEquals("Fuel Add Help", helpTitle(activity, R.id.help_fueladd));
    }
}
