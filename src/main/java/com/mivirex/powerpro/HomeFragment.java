/*
 * Builds the home screen, whose connection button toggles the link and whose progress dialog
 * tracks connection progress. onCreateView creates the dialog, the connection controller and a
 * HomeStatusTask; onResume starts that task on the shared static handler and onPause stops it, so
 * the poll runs only while the fragment is resumed.
 */
package com.mivirex.powerpro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class HomeFragment extends Fragment {

    /**
     * Static, so every instance and the cancel listener post to and remove from the same handler.
     */
    final static Handler handler = new Handler();
    Runnable pollTask;
    ProgressDialog dialog;

    DeviceControlActivity activity;
    private View rootView;
    private final String logTag = HomeFragment.class.getSimpleName();

    @Override
    public void onAttach(Context context) {
        Log.e(logTag, "onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(logTag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        Log.e(logTag, "onCreateView");

        activity = (DeviceControlActivity) getActivity();

        rootView = inflater.inflate(R.layout.main_frag, container, false);

        // Not cancelable by back or outside taps; the Cancel button, handled by
        // HomeCancelListener, is the way out, and it also stops polling.
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Connecting to " + activity.deviceName);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Null formats hide the number and percentage text, leaving a bare spinner.
        dialog.setProgressNumberFormat(null);
        dialog.setProgressPercentFormat(null);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new HomeCancelListener(this, dialog));

        final Button status = rootView.findViewById(R.id.button_home_status);
        final ConnectButtonController statusHelper = new ConnectButtonController(activity, status);

        status.setOnClickListener(new HomeStatusClickListener(this, statusHelper));
        pollTask = new HomeStatusTask(this, dialog, statusHelper);

        return rootView;
    }

    @Override
    public void onPause() {
        Log.e(logTag, "onPause");
        super.onPause();
        // Stops polling so the task does not keep posting while paused, then dismisses the
        // dialog, which the next poll shows again while no data has arrived.
        handler.removeCallbacks(pollTask);
        dialog.dismiss();
    }

    @Override
    public void onResume() {
        Log.e(logTag, "onResume");
        super.onResume();
        // Starts the first tick at once; the task then re-posts itself every 300 ms.
        handler.post(pollTask);
    }
}
