/*
 * Shows a fixed help dialog about injector duty cycle for the duty cycle screen.
 */
package com.mivirex.powerpro;

import android.app.AlertDialog;
import android.view.View;

class DutyCycleHelpListener implements View.OnClickListener {

    final DutyCycleFragment fragment;

    DutyCycleHelpListener(DutyCycleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The builder uses fragment.activity as its context, so onCreateView must have run first;
        // the dialog has no buttons and closes on back or an outside tap.
        new AlertDialog.Builder(fragment.activity)
                .setMessage("Duty cycle is the measure of the % of injector open time versus the  total available time (100%). This value is important for modified motors to ensure you have enough fuel delivery to deliver correct AFR at higher RPM'S.\nOur CVT tuning will add fuel, if required, until reaching 90% where injectors lose accuracy. We include a resetable \"tell-tale\", red pointer to allow you to see what  maximum duty cycle is achieved. \nConsistent duty cycles over 90% require larger injectors. We recommend a minimum of 3 test sessions, achieving maximum rpm com all gears to verify this result.")
                .setTitle("Injector Duty Cycle Help").show();
    }
}
