/*
 * Fragment for tuning two fuel values on a dial. Cruise (greenFuel) is a whole number shown with a
 * % unit; accel (yellowFuel) is held in tenths and shown with one decimal and an ms unit.
 * FuelDialTouchListener feeds touches to a GestureDetectorCompat with a ScrollGestureListener.
 * updateDial turns a base and current reading into a new value and redraws the arc views and the
 * activity's marker, and touch release sends the shown value to the activity. The apply count,
 * lock and tab flags are package fields shared with the listener classes, which set them. A polling
 * runnable is posted in onResume and removed on pause or when the dialog is cancelled.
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
import android.widget.ImageView;
import android.widget.TextView;

@SuppressWarnings("ConstantConditions")
public class FuelTuner extends Fragment
{
    static final String TAG = FuelTuner.class.getSimpleName();
    /**
     * ConnectionStatusTask built in onCreateView. The same instance is posted and removed, so
     * removeCallbacks can find it.
     */
    Runnable pollRunnable;
    ProgressDialog progressDialog;
    DeviceControlActivity activity;
    GestureDetectorCompat gestureDetector;
    /**
     * Static, so they point to the views from the most recent onCreateView.
     */
    public static Button greenFuelButton, yellowFuelButton, adjustButton;
    FrameLayout fuelTuningFrame, dialColorFrame;
    TextView selectedLabel, unitLabel;
    /**
     * resetAdjustButton sets this to 0, and the touch listener acts only when it is 1.
     */
    int applyCount = 0;   //0 when not tuning, 1 in tuning mode
    boolean cruiseMode = false;
    boolean accelMode = false;
    boolean touchEnabled = false;    //flag for touch listener
    /**
     * While locked, onResume leaves the tab selection and the activity mode unchanged.
     */
    boolean locked = false;          //flag to lock on green or yellow tab
    boolean tuningReset = false;     //set once the tuning values are reset
    TextView valueView;
    Handler handler = new Handler();
    /**
     * currentValue is the shown value captured on touch down: whole percent for cruise, tenths of
     * a millisecond for accel. While it is null, adjustValue and decreaseValue draw nothing.
     * fuelLimit is the upper clamp: 10 for cruise, 50 for accel, shown as 5.0.
     */
    Integer currentValue, fuelBaseline, fuelLimit;
    View rootView;
    String currentText;
    ImageView dialImage;


    void updateDial(float startY, float currentY)
    {
        // Both frames are looked up and emptied on every call, so only the newest arc views
        // remain.
        fuelTuningFrame = activity.findViewById(R.id.fuelTuning_frame);
        fuelTuningFrame.removeAllViews();
        dialColorFrame = activity.findViewById(R.id.fuel_tuning_dial_color);
        dialColorFrame.removeAllViews();
        // Worked example: startY=400 and currentY=290 give -110, which goes to adjustValue. That
        // is a cruise step of 110/55 = 2, or an accel step of 110/11 = 10 tenths (1.0 ms).
        float difference = currentY - startY;
        //compare current reading against base reading

        if (difference < 0)     //negative difference raises the value
            adjustValue(difference);
        else                    //otherwise the value is lowered
            decreaseValue(difference);
    }

    public void resetAdjustButton()
    {
        // Leaves tuning mode. After this the touch listener stops handling dial touches.
        applyCount = 0;
        adjustButton.setText("TAP TO ADJUST");
        adjustButton.setTextColor(Color.GRAY);
    }

    public void adjustValue(float difference)
    {
        //noinspection StringConcatenationMissingWhitespace
        Log.d(TAG, "inc" + Integer.toString(0));
        int increment = 0;
        TextView textView = rootView.findViewById(R.id.fuel_value);
        if (cruiseMode)
        {
            // The minus sign turns the negative difference into a positive step, and integer
            // division truncates it. For example, -120 gives 120/55 = 2.
            increment = -(int) difference / 55;
            //convert percentage
            fuelBaseline = activity.greenFuelValue;
            fuelLimit = 10;
        }
        else if (accelMode)
        {
            increment = -(int) difference / 11;
            //convert milliseconds
            fuelBaseline = activity.yellowFuelValue;
            fuelLimit = 50;
        }
        if (currentValue != null)
        {
            // Values above the limit are clamped. For example, cruise 9 + 3 = 12 is shown as 10,
            // and accel 48 + 5 = 53 is shown as 5.0.
            if (currentValue + increment <= fuelLimit)
            {
                if (cruiseMode)
                {
                    textView.setText(Integer.toString(currentValue + increment));
                    dialColorFrame.addView(new OffsetArcView(activity, activity, currentValue + increment, "green"));
                    fuelTuningFrame.addView(new ProgressArcView(activity, activity, currentValue + increment, "green"));
                    activity.updateFuelTuningMarker(increment + currentValue, "green");
                } else if (accelMode)
                {
                    // Accel values are stored in tenths. For example, 23 is shown as 2.3.
                    textView.setText(Float.toString((float) (currentValue + increment) / 10));
                    dialColorFrame.addView(new OffsetArcView(activity, activity, currentValue + increment, "yellow"));
                    fuelTuningFrame.addView(new ProgressArcView(activity, activity, currentValue + increment, "yellow"));
                    activity.updateFuelTuningMarker(increment + currentValue, "yellow");
                }
            }
            else {
                if (cruiseMode)
                {
                    textView.setText("10");
                    fuelTuningFrame.addView(new ProgressArcView(activity, activity, 10, "green"));
                    dialColorFrame.addView(new OffsetArcView(activity, activity, 10, "green"));
                    activity.updateFuelTuningMarker(10, "green");
                } else if (accelMode)
                {
                    textView.setText("5.0");
                    fuelTuningFrame.addView(new ProgressArcView(activity, activity, 50, "yellow"));
                    dialColorFrame.addView(new OffsetArcView(activity, activity, 50, "yellow"));
                    activity.updateFuelTuningMarker(50, "yellow");
                }
            }
        }
    }

    public void updateFuelButtons(boolean cruiseMode, boolean accelMode)
    {
        // The active tab's button gets its own color, and the other gets light gray.
        if (cruiseMode)
        {
            greenFuelButton.setTextColor(Color.GREEN);//(0xFF00FF00);
        }

        else
        {
            greenFuelButton.setTextColor(Color.LTGRAY);
        }
        if (accelMode)
        {
            yellowFuelButton.setTextColor(Color.YELLOW);
        }
        else
        {
            yellowFuelButton.setTextColor(Color.LTGRAY);
        }
    }

    public void decreaseValue(float difference)
    {
        int decrement = 0;
        if (cruiseMode)
        {
            // Integer division truncates. For example, a difference of 120 gives a cruise
            // decrement of 2, and a difference of 0 gives 0, which redraws the same value.
            decrement = (int) difference / 55;
            //convert percentage
            //noinspection StringConcatenationMissingWhitespace
            Log.d(TAG, "dec" + Integer.toString(decrement));
            fuelBaseline = activity.greenFuelValue;
        } else if (accelMode)
        {
            decrement = (int) difference / 11;
            //convert milliseconds
            fuelBaseline = activity.yellowFuelValue;
        }
        TextView textView = rootView.findViewById(R.id.fuel_value);
        if (currentValue != null)
        {
            // The value floors at 0. Anything that would go below 0 is drawn and shown as 0.
            if (currentValue - decrement >= 0)
            {
                if (cruiseMode)
                {
                    textView.setText(Integer.toString(currentValue - decrement));
                    dialColorFrame.addView(new OffsetArcView(activity, activity, currentValue - decrement, "green"));
                    fuelTuningFrame.addView(new ProgressArcView(activity, activity, currentValue - decrement, "green"));
                    activity.updateFuelTuningMarker(currentValue - decrement, "green");
                } else if (accelMode)
                {
                    textView.setText(Float.toString((float) (currentValue - decrement) / 10));
                    dialColorFrame.addView(new OffsetArcView(activity, activity, currentValue - decrement, "yellow"));
                    fuelTuningFrame.addView(new ProgressArcView(activity, activity, currentValue - decrement, "yellow"));
                    activity.updateFuelTuningMarker(currentValue - decrement, "yellow");
                }
            }
            else {
                if (cruiseMode)
                {
                    fuelTuningFrame.addView(new ProgressArcView(activity, activity, 0, "green"));
                    dialColorFrame.addView(new OffsetArcView(activity, activity, 0, "green"));
                    activity.updateFuelTuningMarker(0, "green");
                    textView.setText("0");
                } else if (accelMode)
                {
                    fuelTuningFrame.addView(new ProgressArcView(activity, activity, 0, "yellow"));
                    dialColorFrame.addView(new OffsetArcView(activity, activity, 0, "yellow"));
                    activity.updateFuelTuningMarker(0, "yellow");
                    textView.setText("0.0");
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The host must be a DeviceControlActivity, because this cast and its fields and methods
        // are used throughout.
        activity = (DeviceControlActivity) getActivity();
        
        gestureDetector = new GestureDetectorCompat(activity,new ScrollGestureListener(this));
        rootView = inflater.inflate(R.layout.fragment_fuel_tuning, container, false);
        dialImage = rootView.findViewById(R.id.image_ft_dial);

        selectedLabel = rootView.findViewById(R.id.selected_button);
        unitLabel = rootView.findViewById(R.id.text_fuel_tuning_unit);

        // The dialog is not cancelable by back or outside touch. Only its Cancel button, through
        // CancelDialogListener, dismisses it and stops polling.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Connecting to " + activity.deviceName);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel",new CancelDialogListener(this,progressDialog));
        

        greenFuelButton = rootView.findViewById(R.id.greenFuel_button);
        greenFuelButton.setOnClickListener(new CruiseFuelClickListener(this));
        yellowFuelButton = rootView.findViewById(R.id.yellowFuel_button);
        yellowFuelButton.setOnClickListener(new AccelFuelClickListener(this));
        adjustButton = rootView.findViewById(R.id.fuel_adjust_button);
        adjustButton.setOnClickListener(new TuningApplyListener(this));

        Button reset = rootView.findViewById(R.id.fuel_tuning_reset_button);
        reset.setOnClickListener(new TuningResetListener(this));
        Button help = rootView.findViewById(R.id.help_fuel_tuning);
        help.setOnClickListener(new FuelHelpListener(this));

        Button lock = rootView.findViewById(R.id.lock_button_fuel_tuning);
        lock.setOnClickListener(new LockClickListener(this,lock));

        Button statusButton = rootView.findViewById(R.id.button_fuel_tuning_status);
        // One controller is shared by the polling task and the status button, so both act on the
        // same status button.
        ConnectButtonController connectButtonController = new ConnectButtonController(activity, statusButton);
        pollRunnable = new ConnectionStatusTask(this,progressDialog,connectButtonController);
        statusButton.setOnClickListener(new StatusButtonListener(this,connectButtonController));

        // The listener sits on the root view, so touches anywhere in the fragment that no child
        // consumes reach the dial logic.
        rootView.setOnTouchListener(new FuelDialTouchListener(this));

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the polling loop while the fragment is not visible, and dismisses its dialog.
        handler.removeCallbacks(pollRunnable);
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(pollRunnable);
        // When unlocked, cruise is the default unless accel alone is selected. For example, on the
        // first resume both flags are false, so cruise is chosen and cruiseMode is set.
        if (!locked) {
            if (accelMode && !cruiseMode) {
                activity.setMode("yellowFuel");
                selectedLabel.setText("Accel Fuel");
                unitLabel.setText("ms");
            } else {
                activity.setMode("greenFuel");
                cruiseMode = true;
                accelMode = false;
                selectedLabel.setText("Cruise Fuel");
                unitLabel.setText("%");
            }
            updateFuelButtons(cruiseMode, accelMode);
        }
    }
}
