package com.mivirex.powerpro;

import android.app.AlertDialog;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Drives the take-away value from touches on the tuning dial, only while exactly one apply is
 * active and the lock is open.
 */
class TuningTouchListener implements View.OnTouchListener {
    final TakeAwayFragment screen;

    TuningTouchListener(TakeAwayFragment screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View view1, MotionEvent event1) {
        boolean result = false;
        if (screen.applyCount == 1 && screen.unlocked) {
            // The gesture detector sees every event first so scroll handling runs before the value
            // is read back below.
            boolean handled = screen.gestureDetector.onTouchEvent(event1);

            TextView tx = screen.rootView.findViewById(R.id.takeaway_text_view);
            screen.valueLabel = tx.getText().toString();

            switch (MotionEventCompat.getActionMasked(event1)) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(screen.logTag, "Action was DOWN");

                    try {
                        // The label shows tenths, so "1.5" is stored as 15.
                        screen.takeAwayValue = Float.parseFloat(screen.valueLabel) * 10;
                    } catch (NumberFormatException e1) {
                        new AlertDialog.Builder(screen.activity)
                                .setTitle("Error")
                                .setMessage("Invalid data obtained. Restart app to fix issue").show();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    Log.d(screen.logTag, "Action was UP");
                    try {
                        // The text is read again on release because scrolling between down and up
                        // may have changed it.
                        float value = Float.parseFloat(tx.getText().toString());

                        // Truncates toward zero: 1.57 becomes 15.
                        int intVal = (int) (value * 10);

                        screen.activity.sendTuningValues(screen.activity.greenFuelValue, screen.activity.yellowFuelValue, intVal);

                    } catch (NumberFormatException e1) {
                        Toast.makeText(screen.activity, "No result obtained. Try reconnecting to device", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // The detector's answer decides whether the touch is consumed; when locked nothing is
            // consumed.
            result = handled;
        }
        return result;
    }
}
