/*
 * Builds the fuel add screen: a help button, a connection button driven by a
 * ConnectButtonController, and a connecting dialog that only its Cancel button closes. A
 * ConnectionStatusPoller built with the same controller is posted on the class-wide handler in
 * onResume and removed in onPause or by Cancel. Unlike the duty cycle screen there is no reset
 * button, no onDetach cleanup and no maximum reset on resume.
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

public class FuelAddFragment extends Fragment{

    private static String tag = FuelAddFragment.class.getSimpleName();
    DeviceControlActivity activity;
    ProgressDialog progressDialog;
    View view;
    Runnable updater;

    static final Handler handler = new Handler();

    public FuelAddFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_fuel_add, container, false);

        // The activity is read after inflating and must be a DeviceControlActivity, or the cast
        // throws ClassCastException.
        activity = (DeviceControlActivity)getActivity();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Connecting to " + activity.deviceName);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so back presses leave the dialog showing until Cancel or onPause
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new FuelAddCancelListener(this));

        Button help = view.findViewById(R.id.help_fueladd);
        help.setOnClickListener(new FuelAddHelpListener(this));

        Button connectionStatus = view.findViewById(R.id.button_fuel_add_status);
        ConnectButtonController connectButtonController = new ConnectButtonController(activity, connectionStatus);
        connectionStatus.setOnClickListener(new FuelAddStatusListener(this, connectButtonController));

        // Polls this screen the way DutyCycleUpdater polls the duty cycle screen.
        updater = new ConnectionStatusPoller(this, connectButtonController);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(tag, "onPause");
        handler.removeCallbacks(updater);
        // Dismissing here keeps the dialog from staying up over the paused screen; onResume posts
        // the poller again.
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
        handler.post(updater);
    }

}
