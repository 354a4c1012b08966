/*
 * Handles the Cancel button of the duty cycle connecting dialog: hides the dialog and stops the
 * fragment's repeating updater, which would otherwise show it again on its next run.
 */
package com.mivirex.powerpro;

import android.content.DialogInterface;

class ConnectCancelListener implements DialogInterface.OnClickListener {

    final DutyCycleFragment fragment;

    ConnectCancelListener(DutyCycleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.progressDialog.cancel();
        fragment.handler.removeCallbacks(fragment.updater);
    }
}
