/*
 * Two-tap apply for the fuel tuner: it needs the tuner unlocked and a fuel zone chosen, arms the
 * shared static adjust button on the first tap and calls saveValuesToDevice on the second.
 */
package com.mivirex.powerpro;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class TuningApplyListener implements View.OnClickListener {

    final FuelTuner tuner;

    TuningApplyListener(FuelTuner fragment) {
        this.tuner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (tuner.touchEnabled) {
            if (!tuner.cruiseMode && !tuner.accelMode) {
                Toast.makeText(tuner.activity, "Select fuel type to adjust", Toast.LENGTH_SHORT).show();
                // Returning before the count is raised keeps a tap with no zone selected from
                // arming the button.
                return;
            }
            tuner.applyCount++;
            FuelTuner.adjustButton.setText("APPLY SETTING");
            FuelTuner.adjustButton.setTextColor(Color.parseColor("#FF5800"));
            // The second tap sends the values to the device
            if (tuner.applyCount == 2) {
                tuner.resetAdjustButton();
                tuner.activity.saveValuesToDevice();
            }
        } else {
            Toast.makeText(tuner.activity, "Unlock to change settings", Toast.LENGTH_SHORT).show();
        }
    }
}
