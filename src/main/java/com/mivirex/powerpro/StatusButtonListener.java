/*
 * Routes taps on the fuel tuner's connection button to toggleConnection on the
 * ConnectButtonController shared with its status task.
 */
package com.mivirex.powerpro;

import android.view.View;

class StatusButtonListener implements View.OnClickListener {

    final FuelTuner tuner;
    final ConnectButtonController statusHelper;

    StatusButtonListener(FuelTuner fragment, ConnectButtonController statusHelper) {
        this.tuner = fragment;
        this.statusHelper = statusHelper;
    }

    @Override
    public void onClick(final View view) {
        statusHelper.toggleConnection();
    }
}
