/*
 * Toggles the fuel tuner's edit lock: unlocking needs the user to accept a warning, while
 * relocking happens at once.
 */
package com.mivirex.powerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

class LockClickListener implements View.OnClickListener {

    final FuelTuner tuner;
    final Button lockButton;

    LockClickListener(FuelTuner fragment, Button lockButton) {
        this.tuner = fragment;
        this.lockButton = lockButton;
    }

    @Override
    public void onClick(View v) {
        // While locked, the Agree button's LockWarningListener does the unlocking; Cancel leaves
        // the tuner locked.
        if (!tuner.touchEnabled) {
            new AlertDialog.Builder(tuner.activity)
                    .setTitle("Warning")
                    .setMessage("Any changes made with the fuel tuning is done at the risk of bike owner and operator")
                    .setPositiveButton("Agree", new LockWarningListener(this))
                    .setNegativeButton("Cancel", null).show();
        } else {
            lockButton.setBackgroundResource(R.drawable.lock_closed);
            tuner.touchEnabled = false;
            // Relocking also zeroes the apply tap count, so a half-finished apply must start over.
            tuner.resetAdjustButton();
        }
    }
}
