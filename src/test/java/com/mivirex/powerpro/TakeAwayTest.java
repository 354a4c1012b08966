package com.mivirex.powerpro;

import static com.mivirex.powerpro.ControlScreen.background;
import static com.mivirex.powerpro.ControlScreen.drag;
import static com.mivirex.powerpro.ControlScreen.lastHeard;
import static com.mivirex.powerpro.ControlScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeAwayTest
{
    StandInBoard board;
    DeviceControlActivity activity;
    TakeAwayFragment screen;

    @Before
    public void setUp()
    {
        board = new StandInBoard(HostDevice.start(), HostDevice.BOARD_ADDRESS);
        // Set before the screen opens so that its first reading shows 0.3.
        board.takeAway = 3;
        activity = ControlScreen.open(R.id.menu_take_away);
        screen = (TakeAwayFragment) ControlTest.shown(activity);
    }

    void click(int id)
    {
        ControlScreen.click(activity, id);
    }

    static void agree()
    {
        ControlScreen.answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void tunesTakeAwayFuel()
    {
        assertEquals("0.3", text(activity, R.id.takeaway_text_view));
        // The marker turns 72 degrees per tenth, so 3 tenths gives 216 degrees.
        assertEquals(3 * 72f, activity.findViewById(R.id.takeaway_marker).getRotation(), 0.01);

        click(R.id.take_away_adjust_button);
        assertEquals("Unlock to change settings", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(R.id.take_away_reset_button);
        assertEquals("Unlock to change settings", ShadowToast.getTextOfLatestToast());

        click(R.id.image_button_lock_take_away_fuel);
        assertEquals("Warning", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        agree();
        assertEquals(R.drawable.lock_open, background(activity.findViewById(R.id.image_button_lock_take_away_fuel)));
        click(R.id.take_away_adjust_button);
        assertEquals("APPLY", screen.adjustButton.getText().toString());

        // A drag of -250 raises the value to 5 tenths. The set command carries green 5 and yellow
        // 25 unchanged, and the board answers with its new values.
        drag(screen.rootView, -250);
        assertEquals("0.5", text(activity, R.id.takeaway_text_view));
        assertEquals("set,5,25,5", lastHeard(board));
        assertEquals(5 * 72f, activity.findViewById(R.id.takeaway_marker).getRotation(), 0.01);

        click(R.id.take_away_adjust_button);
        // The board gives no answer to save; it already runs on the values that were set.
        assertEquals("save", lastHeard(board));
        assertEquals("TAP TO ADJUST", screen.adjustButton.getText().toString());

        click(R.id.take_away_reset_button);
        assertEquals("Are you sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        agree();
        // The board puts take-away back to 0 and answers with its values, so the text reads 0.0.
        assertEquals("reset,takeAway", lastHeard(board));
        assertEquals("0.0", text(activity, R.id.takeaway_text_view));
        assertEquals(0, board.takeAway);

        click(R.id.help_takeaway);
        assertEquals("Take Away Fuel Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        click(R.id.image_button_lock_take_away_fuel);
        assertEquals(R.drawable.lock_closed, background(activity.findViewById(R.id.image_button_lock_take_away_fuel)));
        assertFalse(screen.unlocked);
    }

    @Test
    public void dragsAreClampedAndNeedTheApplyTap()
    {
        click(R.id.image_button_lock_take_away_fuel);
        agree();
        // Unlocked but not yet in APPLY mode, a drag leaves the value at 0.3.
        drag(screen.rootView, -250);
        assertEquals("0.3", text(activity, R.id.takeaway_text_view));

        click(R.id.take_away_adjust_button);
        // Drags beyond the range are clamped: -1000 stops at 5 tenths and 1000 stops at 0.
        drag(screen.rootView, -1000);
        assertEquals("0.5", text(activity, R.id.takeaway_text_view));
        assertEquals("set,5,25,5", lastHeard(board));
        drag(screen.rootView, 1000);
        assertEquals("0.0", text(activity, R.id.takeaway_text_view));
        assertEquals("set,5,25,0", lastHeard(board));
    }

    @Test
    public void aDragBeforeTheBoardAnswersShowsAnErrorAndChangesNothing()
    {
        // After the status button and a fresh open from the menu, the screen holds no values and
        // shows empty text.
        click(R.id.button_take_away_status);
        ControlScreen.idle(300);
        shadowOf(activity).clickMenuItem(R.id.menu_take_away);
        ControlScreen.idle(300);
        screen = (TakeAwayFragment) ControlTest.shown(activity);
        assertEquals("", text(activity, R.id.takeaway_text_view));
        click(R.id.image_button_lock_take_away_fuel);
        agree();
        click(R.id.take_away_adjust_button);

        // A drag at that point brings an error dialog and a toast, and the text stays empty.
        drag(screen.rootView, -250);
        assertEquals("Invalid data obtained. Restart app to fix issue",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("No result obtained. Try reconnecting to device", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.takeaway_text_view));
    }
}
