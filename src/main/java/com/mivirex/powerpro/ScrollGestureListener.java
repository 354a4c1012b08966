/*
 * Feeds vertical drags on the fuel tuner to its updateDial method.
 */
package com.mivirex.powerpro;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final String logTag = ScrollGestureListener.class.getSimpleName();

    final FuelTuner tuner;

    ScrollGestureListener(FuelTuner tuner) {
        this.tuner = tuner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.e(logTag, "onDown");
        // Consuming the down event keeps the detector tracking the gesture so that onScroll is
        // delivered.
        return true;
    }

    @Override
    public boolean onScroll(
            MotionEvent e1,
            MotionEvent e2,
            float distanceX,
            float distanceY
    ) {
        // e1 is the gesture's down event, so the dial gets the total drag since touch-down, not
        // the last small step.
        tuner.updateDial(e1.getY(), e2.getY());
        return true;
    }
}
