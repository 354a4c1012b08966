/*
 * Builds the duty cycle screen and drives its refresh loop. The view wires a help dialog, a reset
 * of the recorded maximum duty cycle and a connection button, and creates a connecting dialog that
 * only its Cancel button can close. A DutyCycleUpdater is posted on the class-wide handler in
 * onResume and re-posts itself, so it runs until onPause, onDetach or Cancel removes it. The
 * listeners reach the activity, dialog, handler and updater through this fragment's fields, so
 * onCreateView must run before any of them fire.
 */
package com.mivirex.powerpro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class DutyCycleFragment extends Fragment {
    private static String tag = DutyCycleFragment.class.getSimpleName();
    static final Handler handler = new Handler();
    DeviceControlActivity activity;
    ProgressDialog progressDialog;
    private View view;
    Runnable updater;

    public DutyCycleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (DeviceControlActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_duty_cycle, container, false);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Connecting to " + activity.deviceName);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Back presses and outside taps leave the dialog showing; the Cancel button or onPause are
        // the ways it closes.
        progressDialog.setCancelable(false);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new ConnectCancelListener(this));

        Button help = view.findViewById(R.id.help_dutyCycle);
        help.setOnClickListener(new DutyCycleHelpListener(this));

        Button reset = view.findViewById(R.id.duty_cycle_reset_button);
        reset.setOnClickListener(new DutyCycleResetListener(this));

        Button connectionStatus = view.findViewById(R.id.button_duty_cycle_status);
        ConnectButtonController connectButtonController = new ConnectButtonController(activity, connectionStatus);
        connectionStatus.setOnClickListener(new DutyCycleStatusListener(this, connectButtonController));

        updater = new DutyCycleUpdater(this, connectButtonController);


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(tag, "onDetach");
        handler.removeCallbacks(updater);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(tag, "onPause");
        handler.removeCallbacks(updater);
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
        handler.post(updater);
        // Each return to the screen starts the recorded maximum duty cycle over from 0.
        activity.maxDutyCycle = 0;
    }
}
