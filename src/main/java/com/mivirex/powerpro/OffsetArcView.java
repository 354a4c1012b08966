/*
 * Draws one thick offset arc from the bottom of a dial, clockwise, in a fixed hex color, for one
 * of three modes: green, yellow or takeAway. The mode picks both the degrees per unit in
 * computeSweep and the dial size in onDraw.
 */
package com.mivirex.powerpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class OffsetArcView extends View {

    final DeviceControlActivity activity;
    Paint paint = new Paint();
    Integer value;
    String mode;
    float sweep;
    RectF arcBounds;


    public OffsetArcView(DeviceControlActivity activity, Context context, Integer value, String mode) {
        super(context);
        this.activity = activity;
        this.value = value;
        this.mode = mode;
    }

    /**
     * Each mode adds a fixed offset, so 0 still sweeps 10 degrees, or 5 in yellow. Green 5 gives
     * 5*36+10=190 and takeAway 2 gives 2*72+10=154; any other mode returns the previous sweep.
     */
    public float computeSweep(Integer sVal) {
        if (mode.equals("green")) {
            sweep = sVal * 36f + 10;
        } else if (mode.equals("yellow")) {
            // Snap the value down to the nearest step of 10, capped at 50
            Integer valActual;
            // Example: 27 snaps to 20 and sweeps 20*7.2+5=149 degrees; anything under 10,
            // negatives included, sweeps 5, and 50 or more sweeps 365.
            if (sVal >= 10 && sVal < 20) {
                valActual = 10;
            } else if (sVal >= 20 && sVal < 30) {
                valActual = 20;
            } else if (sVal >= 30 && sVal < 40) {
                valActual = 30;
            } else if (sVal >= 40 && sVal < 50) {
                valActual = 40;
            } else if (sVal >= 50) {
                valActual = 50;
            } else {
                valActual = 0;
            }
            sweep = valActual * 7.2f + 5;
        } else if (mode.equals("takeAway")) {
            sweep = sVal * 72f + 10;
        }

        return sweep;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#ff6600"));
        // The stroke is 30 dp scaled by density; the dial size is 162 on screens 360 dp or wider,
        // else 140 for green and yellow and 147 for takeAway.
        paint.setStrokeWidth(30 * activity.density);

        if (mode.equals("green") || mode.equals("yellow")) {
            if (activity.dpWidth < 360) {
                arcBounds = activity.computeDialRect(140);
            } else {
                arcBounds = activity.computeDialRect(162);
            }
        } else if (mode.equals("takeAway")) {
            if (activity.dpWidth < 360) {
                arcBounds = activity.computeDialRect(147);
            } else {
                arcBounds = activity.computeDialRect(162);
            }
        }

        canvas.drawArc(arcBounds, 90, computeSweep(value), false, paint);
    }
}
