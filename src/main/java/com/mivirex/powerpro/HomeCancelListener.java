/*
 * Handles the Cancel button on the home screen's connecting dialog by closing it and stopping the
 * status poll.
 */
package com.mivirex.powerpro;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;
    final ProgressDialog dialog;

    HomeCancelListener(HomeFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.cancel();
        // Without removing the task, its next tick 300 ms later would show the dialog again.
        HomeFragment.handler.removeCallbacks(fragment.pollTask);
    }
}
