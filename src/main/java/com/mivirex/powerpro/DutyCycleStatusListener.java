/*
 * Click handler for the duty cycle screen's connection button; it only forwards to the shared
 * controller, which connects or disconnects depending on the current state.
 */
package com.mivirex.powerpro;

import android.view.View;

class DutyCycleStatusListener implements View.OnClickListener {

    final DutyCycleFragment fragment;
    final ConnectButtonController controller;

    DutyCycleStatusListener(DutyCycleFragment fragment, ConnectButtonController controller) {
        this.fragment = fragment;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.toggleConnection();
    }
}
