/*
 * Builds the RPM gauge screen with a needle image, a connection button and a connecting dialog,
 * and runs an RpmStatusTask on a static handler from onResume until onPause. The task reads this
 * fragment's dialog and activity fields, so both are set in onCreateView before it is created.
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
import android.widget.ImageView;

public class RpmFragment extends Fragment {

    private static final String logTag = RpmFragment.class.getSimpleName();

    final static Handler handler = new Handler();
    Runnable pollTask;
    ProgressDialog dialog;

    DeviceControlActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(logTag, "onCreateView");

        final View rootView = inflater.inflate(R.layout.rpm_frag, container, false);
        activity = (DeviceControlActivity) getActivity();

        final ImageView needle = rootView.findViewById(R.id.imageView);
        // Puts the needle at -35 degrees each time the view is built.
        needle.setRotation(-35f);

        dialog = new ProgressDialog(activity);
        dialog.setMessage("Connecting to " + activity.deviceName);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        // The dialog can only be dismissed through its Cancel button, which also stops polling.
        dialog.setCancelable(false);
        dialog.setProgressNumberFormat(null);
        dialog.setProgressPercentFormat(null);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new RpmCancelListener(this));

        final Button status = rootView.findViewById(R.id.button_rpm_status);
        final ConnectButtonController statusHelper = new ConnectButtonController(activity, status);
        // Sets the icon immediately so it is correct before the first poll tick, which also
        // updates it.
        statusHelper.updateConnectionIcon();

        status.setOnClickListener(new RpmStatusClickListener(this, statusHelper));
        pollTask = new RpmStatusTask(this, statusHelper);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(logTag, "onPause");
        handler.removeCallbacks(pollTask);
        dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(logTag, "onResume");
        // Runs the first tick at once; the task re-posts itself every 300 ms afterwards.
        handler.post(pollTask);
    }
}
