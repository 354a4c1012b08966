/*
 * Connection button handler on the fuel add screen; forwards each click to the shared controller
 * to connect or disconnect.
 */
package com.mivirex.powerpro;

import android.view.View;

class FuelAddStatusListener implements View.OnClickListener {

    final FuelAddFragment fragment;
    final ConnectButtonController controller;

    FuelAddStatusListener(FuelAddFragment fragment, ConnectButtonController controller) {
        this.fragment = fragment;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.toggleConnection();
    }
}
