/*
 * Builds the take-away fuel screen: a value label with matching arc views and marker, apply,
 * reset, help, lock and connection buttons, and a connecting dialog kept current by a
 * TakeAwayStatusTask between onResume and onPause. adjustFromScroll takes a drag's start and end
 * Y, turns the distance into whole steps of 100 pixels, clamps the result to 0..5 and redraws both
 * arc frames and the activity's marker. The value is a step count; the label shows it divided by
 * ten.
 */
package com.mivirex.powerpro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TakeAwayFragment extends Fragment {

    static String logTag = TakeAwayFragment.class.getSimpleName();

    /**
     * Base step count for a drag; the methods below read it but do not change it, so each call
     * recomputes from this base with the total drag.
     */
    Float takeAwayValue;
    String valueLabel;
    /**
     * applyCount counts taps on the adjust button since the last reset.
     */
    int applyCount = 0, pendingCount = 0;
    /**
     * Checked by the apply and reset listeners before any change is allowed.
     */
    boolean unlocked = false;

    View rootView;
    Button adjustButton;
    /**
     * Looked up from the activity afresh on each drag and emptied before new arcs are added.
     */
    FrameLayout takeAwayFrame, dialFrame;

    DeviceControlActivity activity;
    GestureDetectorCompat gestureDetector;

    /**
     * Static, so all instances and TakeAwayCancelListener use the same handler.
     */
    final static Handler handler = new Handler();
    Runnable pollTask;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = (DeviceControlActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_takeaway_fuel, container, false);

        gestureDetector = new GestureDetectorCompat(activity, new TakeAwayScrollGestureListener(this));

        adjustButton = rootView.findViewById(R.id.take_away_adjust_button);

        dialog = new ProgressDialog(activity);
        dialog.setMessage("Connecting to " + activity.deviceName);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        // Only the Cancel button closes the dialog, and it also stops polling.
        dialog.setCancelable(false);
        dialog.setProgressNumberFormat(null);
        dialog.setProgressPercentFormat(null);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new TakeAwayCancelListener(this));

        adjustButton.setOnClickListener(new TakeAwayApplyListener(this));

        Button resetButton = rootView.findViewById(R.id.take_away_reset_button);
        resetButton.setOnClickListener(new TakeAwayResetListener(this));

        Button helpButton = rootView.findViewById(R.id.help_takeaway);
        helpButton.setOnClickListener(new TakeAwayHelpListener(this));

        Button status = rootView.findViewById(R.id.button_take_away_status);
        final ConnectButtonController statusHelper = new ConnectButtonController(activity, status);

        pollTask = new TakeAwayStatusTask(this, statusHelper);
        status.setOnClickListener(new TakeAwayStatusClickListener(this, statusHelper));

        rootView.setOnTouchListener(new TuningTouchListener(this));

        final Button lockButton = rootView.findViewById(R.id.image_button_lock_take_away_fuel);
        lockButton.setOnClickListener(new LockButtonListener(this, lockButton));

        return rootView;
    }

    // Dragging up increases the value, dragging down decreases it
    final void adjustFromScroll(float dragStart, float dragEnd) {
        // Null until a touch reads a value from the label; until then a drag changes nothing.
        if (takeAwayValue == null) return;
        // Both frames are cleared first so each holds only the arcs for the latest value.
        takeAwayFrame = activity.findViewById(R.id.takeaway_frame);
        takeAwayFrame.removeAllViews();
        dialFrame = activity.findViewById(R.id.take_away_dial_color);
        dialFrame.removeAllViews();

        // Screen Y grows downward, so moving up gives a negative difference: start 800, end 550
        // gives -250 and goes to increaseValue. A zero difference goes to decreaseValue with zero
        // steps and just redraws the current value.
        final float diff = dragEnd - dragStart;
        Log.e(logTag, "* Diff: " + Float.toString(diff));

        if (diff < 0) {
            increaseValue(diff);
        } else {
            decreaseValue(diff);
        }
    }

    /**
     * Zeroing applyCount means the next apply tap only arms the button again rather than saving.
     */
    public void resetAdjustButton() {
        applyCount = 0;
        adjustButton.setText("TAP TO ADJUST");
        adjustButton.setTextColor(Color.GRAY);
    }

    public void increaseValue(final float diff) {
        // The cast happens before negation and division, so -250.7 becomes -250, then 250, then 2
        // steps; drags shorter than 100 pixels give 0 steps.
        int steps = -(int) diff / 100;
        Log.e(logTag, "*** increase value");
        final TextView textView = rootView.findViewById(R.id.takeaway_text_view);
        Log.e(logTag, activity.takeawayValue.toString() + "  " + valueLabel);

        // Example: base 2 with 2 steps gives 4, shown as 0.4 with arcs and marker at 4; base 4
        // with 2 steps would be 6, so the else branch pins everything at 5.
        if (takeAwayValue + steps <= 5) {
            textView.setText(Float.toString((takeAwayValue + steps) / 10));
            takeAwayFrame.addView(new ProgressArcView(
                    activity,
                    activity,
                    (int) (takeAwayValue + steps),
                    "takeAway"
            ));
            dialFrame.addView(new OffsetArcView(
                    activity,
                    activity,
                    (int) (takeAwayValue + steps),
                    "takeAway"
            ));
            activity.updateTakeawayMarker((int) (steps + takeAwayValue));
        } else {
            textView.setText("0.5");
            takeAwayFrame.addView(new ProgressArcView(
                    activity,
                    activity,
                    5,
                    "takeAway"
            ));
            dialFrame.addView(new OffsetArcView(
                    activity,
                    activity,
                    5,
                    "takeAway"
            ));
            activity.updateTakeawayMarker(5);
        }
    }

    public void decreaseValue(final float diff) {
        Log.e(logTag, "*** decrease value, textInt" + Float.toString(takeAwayValue));
        // Integer division truncates, so a 320-pixel downward drag is 3 steps and a 99-pixel one
        // is none.
        int steps = (int) diff / 100;
        final TextView textView = rootView.findViewById(R.id.takeaway_text_view);

        // Example: base 2 with 3 steps would be -1, so the else branch pins arcs and marker at 0
        // and the label at 0.0.
        if (takeAwayValue - steps >= 0) {
            takeAwayFrame.addView(new ProgressArcView(
                    activity,
                    activity,
                    (int) (takeAwayValue - steps),
                    "takeAway"
            ));
            dialFrame.addView(new OffsetArcView(
                    activity,
                    activity,
                    (int) (takeAwayValue - steps),
                    "takeAway"
            ));
            activity.updateTakeawayMarker((int) (takeAwayValue - steps));
            textView.setText(Float.toString((takeAwayValue - steps) / 10));
        } else {

            takeAwayFrame.addView(new ProgressArcView(
                    activity,
                    activity,
                    0,
                    "takeAway"
            ));
            dialFrame.addView(new OffsetArcView(
                    activity,
                    activity,
                    0,
                    "takeAway"
            ));
            activity.updateTakeawayMarker(0);
            textView.setText("0.0");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(pollTask);
        dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mode is set here as well because the poll task only requests it while no data has
        // arrived.
        activity.setMode("takeAway");
        handler.post(pollTask);
    }
}
