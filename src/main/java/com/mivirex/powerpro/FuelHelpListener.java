/*
 * Shows help for the fuel zone selected on the tuner: an alert about the cruise adjustment, one
 * about the acceleration adjustment, or a toast asking the user to pick a fuel type when neither
 * zone is selected.
 */
package com.mivirex.powerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class FuelHelpListener implements View.OnClickListener {

    /**
     * The tuner whose cruiseMode and accelMode flags pick the message and whose activity hosts the
     * dialogs.
     */
    final FuelTuner tuner;

    FuelHelpListener(FuelTuner fragment) {
        this.tuner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Cruise is tested first, so if both flags were set the cruise help wins over the accel
        // help.
        if (tuner.cruiseMode) {
            new AlertDialog.Builder(tuner.activity)
                    .setMessage("This adjustment is designed to adjust the "
                            + "\"Cruise Zone\". (This adjustment works com conjunction with our closed-loop control with motorcycles that have this feature)"
                            + " \nThis adjustment is percentage based and is Acme preset at the setting we recommend for stock engines with high flow intake and/or exhaust systems.\n"
                            + "Only use this adjustment if you experience poor rideability at steady, "
                            + " cruise RPM ranges or fuel mileage decreases."
                            + "\n\nReset brings the tuner back to Acme preset base settings.")
                    .setTitle("Cruise Fuel Help")
                    .show();
        } else if (tuner.accelMode) {

            // The builder adds no buttons; its default cancelable setting lets back or an outside
            // tap close the dialog.
            new AlertDialog.Builder(tuner.activity)
                    .setMessage("This adjustment is designed to adjust AFR com the "
                            + "\"Acceleration Zone\""
                            + "\n\nThis adjustment is designed to adjust the \"Acceleration Zone\". This adjustment is a linear scale and is Acme preset at the setting we recommend for stock engines with high flow intake and/or exhaust systems."
                            + "\nOnly use this adjustment if you experience poor throttle response when applying reasonable or large throttle openings from a cruise situation."
                            + "\n\nReset brings the tuner back to the Acme preset base settings."
                            + "\n")
                    .setTitle("Accel Fuel Help")
                    .show();
        } else if (!tuner.cruiseMode && !tuner.accelMode) {
            // Neither zone is selected, so a short toast replaces the dialog.
            Toast.makeText(tuner.activity, "Select desired fuel type", Toast.LENGTH_SHORT).show();
        }
    }
}
