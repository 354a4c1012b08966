/*
 * Reset button handler: sets the activity's recorded maximum duty cycle back to 0 so tracking
 * starts again.
 */
package com.mivirex.powerpro;

import android.view.View;

class DutyCycleResetListener implements View.OnClickListener {

    final DutyCycleFragment fragment;

    DutyCycleResetListener(DutyCycleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.maxDutyCycle = 0;
    }
}
