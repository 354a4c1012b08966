/*
 * Draws a white ring arc that grows with a duty cycle value fixed at construction, starting at the
 * bottom of the dial and sweeping clockwise.
 */
package com.mivirex.powerpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

class DutyCycleArcView extends View {

    final DeviceControlActivity activity;
    Paint paint = new Paint();
    int value;

    public DutyCycleArcView(DeviceControlActivity activity, Context context, Integer value) {
        super(context);
        this.activity = activity;
        Log.e(DeviceControlActivity.TAG, "circ prog");
        this.value = value;

    }

    /**
     * Uses 3.6 degrees per unit, so 0 to 100 maps onto a full circle: 50 gives 180 degrees and 100
     * gives 360.
     */
    public float computeSweep(Integer sVal) {
        return sVal * 3.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e(DeviceControlActivity.TAG, "onDraw");
        super.onDraw(canvas);


        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(10 * activity.density);

        RectF arcBounds;
        // Screens narrower than 360 dp use dial size 220 and others 230; the stroke is 10 dp
        // scaled by density.
        if (activity.dpWidth < 360) {
            arcBounds = activity.computeDialRect(220);
        } else {
            arcBounds = activity.computeDialRect(230);
        }

        canvas.drawArc(arcBounds, 90, computeSweep(value), false, paint);
    }
}
