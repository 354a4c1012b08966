/*
 * Exercises the fuel tuning screen: the cruise and accel tabs, the lock and its warning, the apply
 * button that turns drags into set commands and then a save, and the reset and help buttons.
 * Cruise is shown in whole percent, while accel is kept in tenths and shown in milliseconds, so
 * one drag distance moves the two by different amounts. Each command the screen writes is checked
 * with lastHeard, the last string the board received.
 */
package com.mivirex.powerpro;

import static com.mivirex.powerpro.ControlScreen.answer;
import static com.mivirex.powerpro.ControlScreen.background;
import static com.mivirex.powerpro.ControlScreen.drag;
import static com.mivirex.powerpro.ControlScreen.lastHeard;
import static com.mivirex.powerpro.ControlScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FuelTuningTest
{
    StandInBoard board;
    DeviceControlActivity activity;
    FuelTuner tuner;

    @Before
    public void setUp()
    {
        board = new StandInBoard(HostDevice.start(), HostDevice.BOARD_ADDRESS);
        // open clicks the menu item and idles 600 ms, so the board's first values answer has
        // already drawn this screen.
        activity = ControlScreen.open(R.id.menu_fuel_tuning);
        tuner = (FuelTuner) ControlTest.shown(activity);
    }

    void click(int id)
    {
        ControlScreen.click(activity, id);
    }

    /**
     * The warning must be confirmed to unlock, and only the adjust tap after that starts applying.
     */
    void unlockAndStartApplying()
    {
        click(R.id.lock_button_fuel_tuning);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(R.id.fuel_adjust_button);
    }

    @Test
    public void tunesCruiseAndAccelFuel()
    {
        // The board starts with cruise at 5, so the marker turns 5 × 36 = 180 degrees.
        assertEquals("5", text(activity, R.id.fuel_value));
        assertEquals("%", text(activity, R.id.text_fuel_tuning_unit));
        assertEquals("Cruise Fuel", text(activity, R.id.selected_button));
        assertEquals(Color.GREEN, FuelTuner.greenFuelButton.getCurrentTextColor());
        assertEquals(5 * 36f, activity.findViewById(R.id.fuel_tuning_marker).getRotation(), 0.01);

        click(R.id.yellowFuel_button);
        // Accel is held in tenths, so 25 shows as 2.5 ms.
        assertEquals("2.5", text(activity, R.id.fuel_value));
        assertEquals("ms", text(activity, R.id.text_fuel_tuning_unit));
        assertEquals(Color.YELLOW, FuelTuner.yellowFuelButton.getCurrentTextColor());
        assertEquals(Color.LTGRAY, FuelTuner.greenFuelButton.getCurrentTextColor());
        ImageView dial = activity.findViewById(R.id.image_ft_dial);
        assertEquals(R.drawable.ft_yl_dial_ios, shadowOf(dial.getDrawable()).getCreatedFromResId());

        // While locked, adjust and reset only toast; the toast is reset between them so the second
        // check sees a new one.
        click(R.id.fuel_adjust_button);
        assertEquals("Unlock to change settings", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(R.id.fuel_tuning_reset_button);
        assertEquals("Unlock to change settings", ShadowToast.getTextOfLatestToast());

        click(R.id.lock_button_fuel_tuning);
        assertEquals("Warning", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        answer(DialogInterface.BUTTON_POSITIVE);
        Button lock = activity.findViewById(R.id.lock_button_fuel_tuning);
        assertEquals(R.drawable.lock_open, background(lock));
        click(R.id.fuel_adjust_button);
        assertEquals("APPLY SETTING", FuelTuner.adjustButton.getText().toString());

        // A 110 px drag upward adds ten tenths on accel, taking 2.5 to 3.5 and writing set,5,35,0;
        // the same drag on cruise adds 2, taking 5 to 7 and turning the marker to 252 degrees.
        drag(tuner.rootView, -110);
        assertEquals("3.5", text(activity, R.id.fuel_value));
        assertEquals("set,5,35,0", lastHeard(board));
        click(R.id.greenFuel_button);
        drag(tuner.rootView, -110);
        assertEquals("7", text(activity, R.id.fuel_value));
        assertEquals("set,7,35,0", lastHeard(board));
        assertEquals(7 * 36f, activity.findViewById(R.id.fuel_tuning_marker).getRotation(), 0.01);

        // A second adjust tap writes save and ends applying.
        click(R.id.fuel_adjust_button);
        assertEquals("save", lastHeard(board));
        assertEquals("TAP TO ADJUST", FuelTuner.adjustButton.getText().toString());

        // A confirmed reset writes reset,tuning and clears the tab, unit and value, and the
        // board's answer brings back its preset values.
        click(R.id.fuel_tuning_reset_button);
        assertEquals("Are you sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("reset,tuning", lastHeard(board));
        assertEquals("Select fuel type", text(activity, R.id.selected_button));
        assertEquals("", text(activity, R.id.text_fuel_tuning_unit));
        assertEquals("", text(activity, R.id.fuel_value));
        assertEquals(Color.LTGRAY, FuelTuner.greenFuelButton.getCurrentTextColor());
        assertEquals(StandInBoard.PRESET_GREEN, activity.greenFuelValue);
        assertEquals(StandInBoard.PRESET_YELLOW, activity.yellowFuelValue);

        // Help depends on the tab: with none selected it is a toast, with cruise it is a dialog.
        click(R.id.help_fuel_tuning);
        assertEquals("Select desired fuel type", ShadowToast.getTextOfLatestToast());
        click(R.id.greenFuel_button);
        assertEquals("5", text(activity, R.id.fuel_value));
        click(R.id.help_fuel_tuning);
        assertEquals("Cruise Fuel Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        click(R.id.lock_button_fuel_tuning);
        assertEquals(R.drawable.lock_closed, background(lock));
        assertFalse(tuner.touchEnabled);
    }

    @Test
    public void dragsAreClampedAtBothEndsOfBothTabs()
    {
        // Long drags clamp cruise at 10 and 0, and accel at 50 tenths, shown as 5.0; each set
        // command keeps the other tab's value.
        unlockAndStartApplying();
        drag(tuner.rootView, -1000);
        assertEquals("10", text(activity, R.id.fuel_value));
        drag(tuner.rootView, 1000);
        assertEquals("0", text(activity, R.id.fuel_value));
        assertEquals("set,0,25,0", lastHeard(board));

        click(R.id.yellowFuel_button);
        drag(tuner.rootView, -1000);
        assertEquals("5.0", text(activity, R.id.fuel_value));
        assertEquals("set,0,50,0", lastHeard(board));
        // With the finger still down, the value and the yellow progress arc already show 0.0, and
        // after the lift the board's stored accel is 0.
        ControlScreen.hold(tuner.rootView, 1000);
        assertEquals("0.0", text(activity, R.id.fuel_value));
        FrameLayout arcs = activity.findViewById(R.id.fuelTuning_frame);
        assertEquals("yellow", ((ProgressArcView) arcs.getChildAt(0)).mode);
        drag(tuner.rootView, 1000);
        assertEquals(0, board.yellow);
    }

    @Test
    public void dragsChangeNothingBeforeTheFirstApplyTap()
    {
        // Unlocked but without the adjust tap, a drag leaves cruise at 5 and no set command goes
        // out.
        click(R.id.lock_button_fuel_tuning);
        answer(DialogInterface.BUTTON_POSITIVE);
        drag(tuner.rootView, -110);
        assertEquals("5", text(activity, R.id.fuel_value));
        assertFalse(board.heard.stream().anyMatch(command -> command.startsWith("set")));
    }

    @Test
    public void applyNeedsATabAndLockingCancelsIt()
    {
        // Locking while applying ends it without counting an apply and restores the button text.
        unlockAndStartApplying();
        click(R.id.lock_button_fuel_tuning);
        assertEquals(0, tuner.applyCount);
        assertEquals("TAP TO ADJUST", FuelTuner.adjustButton.getText().toString());

        // Once reset clears the tab, adjust asks for a fuel type, counts nothing and writes no
        // save, while the reset itself was still sent.
        unlockAndStartApplying();
        click(R.id.fuel_tuning_reset_button);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(R.id.fuel_adjust_button);
        assertEquals("Select fuel type to adjust", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tuner.applyCount);
        assertFalse(board.heard.contains("save"));
        assertTrue(board.heard.contains("reset,tuning"));
    }
}
