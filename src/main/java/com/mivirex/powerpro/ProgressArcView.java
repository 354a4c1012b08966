/*
 * Draws a progress arc from the bottom of a dial, clockwise, for a mode string passed at
 * construction. The mode sets the degrees per unit, the stroke width and the color, while the dial
 * size depends only on screen width: 170 below 360 dp, 200 otherwise.
 */
package com.mivirex.powerpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

public class ProgressArcView extends View {

    final DeviceControlActivity activity;
    Paint paint = new Paint();
    int value;
    String mode;
    float sweep;
    RectF arcBounds;
    int strokeWidth;

    public ProgressArcView(DeviceControlActivity activity, Context context, Integer value, String mode) {
        super(context);
        this.activity = activity;
        Log.e(DeviceControlActivity.TAG, "circ prog");
        this.value = value;
        this.mode = mode;

    }

    /**
     * Each scale makes one mode's full range a full circle: green 10, yellow 50, takeAway 5,
     * dutyCycle 100, and fuelAdd and the three color modes 250, where 100 gives 144 degrees. An
     * unknown mode returns the last sweep, which is 0 on first use.
     */
    public float computeSweep(Integer sVal) {
        if (mode.equals("green")) {
            sweep = sVal * 36f;
        } else if (mode.equals("dutyCycle")) {
            sweep = sVal * 3.6f;
        } else if (mode.equals("fuelAdd") || mode.equals("redMode") || mode.equals("yellowMode") || mode.equals("greenMode")) {
            sweep = sVal * 1.44f;
        } else if (mode.equals("yellow")) {
            sweep = sVal * 7.2f;
        } else if (mode.equals("takeAway")) {
            sweep = sVal * 72f;
        }

        return sweep;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e(DeviceControlActivity.TAG, "onDraw");
        super.onDraw(canvas);


        // Widths are in dp and are multiplied by density below; for an unknown mode the previous
        // width is kept, 0 at first.
        if (mode.equals("green") || mode.equals("yellow")) {
            strokeWidth = 45;
        } else if (mode.equals("takeAway")) {
            strokeWidth = 60;
        } else if (mode.equals("dutyCycle") ||
                mode.equals("fuelAdd") ||
                mode.equals("redMode") ||
                mode.equals("yellowMode") ||
                mode.equals("greenMode")) {
            strokeWidth = 40;
        }


        // Only the three color modes get their own color; every other mode uses the default hex
        // color.
        switch (mode) {
            case "redMode":
                paint.setColor(Color.RED);
                break;
            case "yellowMode":
                paint.setColor(Color.YELLOW);
                break;
            case "greenMode":
                paint.setColor(Color.GREEN);
                break;
            default:
                paint.setColor(Color.parseColor("#ff6428"));
                break;
        }


        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * activity.density);

        if (activity.dpWidth < 360) {
            arcBounds = activity.computeDialRect(170);
        } else {
            arcBounds = activity.computeDialRect(200);
        }

        canvas.drawArc(arcBounds, 90, computeSweep(value), false, paint);
    }
}
