/*
 * Cancel button handler for the connecting dialog. It closes the dialog and removes the pending
 * poll runnable, so polling stops until the next onResume posts it again.
 */
package com.mivirex.powerpro;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    final FuelTuner fragment;
    final ProgressDialog progressDialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        progressDialog.cancel();
        fragment.handler.removeCallbacks(fragment.pollRunnable);
    }
    
    CancelDialogListener(FuelTuner fragment, ProgressDialog progressDialog)
    {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }
}
