/*
 * Handles touches on the take-away tuning control only when the screen is unlocked and applyCount
 * is 1, and returns false otherwise. Each event goes first to the gesture detector, whose scroll
 * handling adjusts the value. On release, the label's value is sent to the device along with the
 * current green and yellow values.
 */
package com.mivirex.powerpro;

import android.app.AlertDialog;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class TuningTouchListener implements View.OnTouchListener {
    final TakeAwayFragment screen;

    TuningTouchListener(TakeAwayFragment screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean result = false;
        if (screen.applyCount == 1 && screen.unlocked) {
            boolean handled = screen.gestureDetector.onTouchEvent(event);

            TextView textView = screen.rootView.findViewById(R.id.takeaway_text_view);
            screen.valueLabel = textView.getText().toString();

            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(screen.logTag, "Action was DOWN");

                    try {
                        // Stores the label in tenths, so 1.5 becomes 15.0; a label that is not a
                        // number shows an error dialog and leaves takeAwayValue unchanged.
                        screen.takeAwayValue = Float.parseFloat(screen.valueLabel) * 10;
                    } catch (NumberFormatException e) {
                        new AlertDialog.Builder(screen.activity)
                                .setTitle("Error")
                                .setMessage("Invalid data obtained. Restart app to fix issue").show();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    Log.d(screen.logTag, "Action was UP");
                    try {
                        float value = Float.parseFloat(textView.getText().toString());

                        // The cast truncates toward zero: 1.57 gives 15.7 and then 15, and -0.25
                        // gives -2.
                        int intVal = (int) (value * 10);

                        screen.activity.sendTuningValues(screen.activity.greenFuelValue, screen.activity.yellowFuelValue, intVal);

                    } catch (NumberFormatException e) {
                        Toast.makeText(screen.activity, "No result obtained. Try reconnecting to device", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // The return follows the gesture detector, so whether the event is consumed depends on
            // TakeAwayScrollGestureListener, whose onDown returns true.
            result = handled;
        }
        return result;
    }
}
