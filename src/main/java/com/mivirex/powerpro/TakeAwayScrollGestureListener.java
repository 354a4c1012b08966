/*
 * Gesture callbacks for the take-away dial: claims every down event and passes each scroll's start
 * and current y to adjustFromScroll.
 */
package com.mivirex.powerpro;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class TakeAwayScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TakeAwayFragment screen;
    private final String tag = TakeAwayScrollGestureListener.class.getSimpleName();

    TakeAwayScrollGestureListener(TakeAwayFragment screen) {
        this.screen = screen;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes GestureDetector report the down as handled, so TuningTouchListener
        // returns true and the view keeps getting the move events that form scrolls.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.e("e1,e2", Float.toString(e1.getY()) + "  " + Float.toString(e2.getY()));
        screen.adjustFromScroll(e1.getY(), e2.getY());
        return true;
    }
}
