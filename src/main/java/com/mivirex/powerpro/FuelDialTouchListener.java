/*
 * Handles touches on the fuel fragment's root view, but only while applyCount is 1 and
 * touchEnabled is set; otherwise it returns false and does not consume the event. On press it
 * parses the displayed text into currentValue as the base for dial changes, for example "5.0"
 * becomes 50 for accel. On release it sends the displayed value to the activity together with
 * the other two current tuning values. A text that does not parse shows a toast and sends nothing.
 */
package com.mivirex.powerpro;

import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

//for when the tuning dial has been touched
class FuelDialTouchListener implements View.OnTouchListener
{
    final FuelTuner fragment;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        //read the shown value on touch down, send it on touch up
        boolean handled;
        if (fragment.applyCount == 1 && fragment.touchEnabled)
        {
            // The return value is the detector's result. On ACTION_DOWN this decides whether the
            // rest of the gesture is delivered to this view.
            handled = fragment.gestureDetector.onTouchEvent(event);
            fragment.valueView = fragment.rootView.findViewById(R.id.fuel_value);
            // The text is read on every event, so ACTION_UP sends whatever value the scrolling
            // last displayed.
            fragment.currentText = fragment.valueView.getText().toString();

            switch (MotionEventCompat.getActionMasked(event))
            {
                case MotionEvent.ACTION_DOWN:
                    Log.d(FuelTuner.TAG, "Action was DOWN");
                    try
                    {
                        if (fragment.cruiseMode)
                        {
                            fragment.currentValue = Integer.parseInt(fragment.currentText);
                        }
                        else if (fragment.accelMode) {
                            // The ms text is converted back to tenths and truncated to an int,
                            // matching how adjustValue and decreaseValue store accel values.
                            fragment.currentValue = (int) (Float.parseFloat(fragment.currentText) * 10);
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        Toast.makeText(fragment.activity, "Invalid data obtained. Please ensure that the device " +
                                "is connected. If issue persists restart the app.", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    Log.d(FuelTuner.TAG, "Action was UP");
                    try
                    {
                        if (fragment.cruiseMode)
                        {
                            int i = Integer.parseInt(fragment.currentText);
                            // Only the cruise value changes. The accel and takeaway values are
                            // resent from the activity's current fields.
                            fragment.activity.sendTuningValues(i, fragment.activity.yellowFuelValue, fragment.activity.takeawayValue);
                        }
                        else if (fragment.accelMode)
                        {
                            int i = (int) (Float.parseFloat(fragment.currentText) * 10);
                            // Only the accel value changes, in tenths. The cruise and takeaway
                            // values are resent unchanged.
                            fragment.activity.sendTuningValues(fragment.activity.greenFuelValue, i, fragment.activity.takeawayValue);
                        }
                    } catch (NumberFormatException e)
                    {
                        Toast.makeText(fragment.activity, "Invalid data obtained. Please ensure that the device is " +
                                "connected. If issue persists restart the app.", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
        else
        {
            handled = false;
        }
        return handled;
    }

    FuelDialTouchListener(FuelTuner f)
    {
        this.fragment = f;
    }
}
