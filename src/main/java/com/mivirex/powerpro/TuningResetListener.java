/*
 * Guards the tuning reset: while touch editing is enabled it asks for confirmation, passing itself
 * so the confirm handler can reach the tuner; otherwise a toast asks the user to unlock.
 */
package com.mivirex.powerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class TuningResetListener implements View.OnClickListener {

    final FuelTuner tuner;

    TuningResetListener(FuelTuner fragment) {
        this.tuner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (tuner.touchEnabled) {
            new AlertDialog.Builder(tuner.activity)
                    .setTitle("Are you sure?")
                    .setPositiveButton("Yes", new TuningResetConfirmListener(this))
                    .setNegativeButton("No", null)
                    .show();
        } else {
            Toast.makeText(tuner.activity, "Unlock to change settings", Toast.LENGTH_SHORT).show();
        }
    }
}
