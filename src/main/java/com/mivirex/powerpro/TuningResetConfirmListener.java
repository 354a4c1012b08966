/*
 * Performs a confirmed tuning reset: cancels any pending apply, clears both zone selections and
 * refreshes the zone buttons, blanks the unit and value labels, restores the selection prompt, and
 * calls the activity's resetValues with "tuning".
 */
package com.mivirex.powerpro;

import android.content.DialogInterface;
import android.widget.TextView;

class TuningResetConfirmListener implements DialogInterface.OnClickListener {

    final TuningResetListener parent;

    TuningResetConfirmListener(TuningResetListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.tuner.resetAdjustButton();
        // Both zone flags are cleared before updateFuelButtons, because that call reads them back
        // as its arguments.
        parent.tuner.cruiseMode = false;
        parent.tuner.accelMode = false;
        // Raised together with the cleared zone flags, before updateFuelButtons runs.
        parent.tuner.tuningReset = true;
        parent.tuner.updateFuelButtons(parent.tuner.cruiseMode, parent.tuner.accelMode);
        parent.tuner.unitLabel.setText("");
        parent.tuner.activity.resetValues("tuning");

        TextView selectedLabel = parent.tuner.rootView.findViewById(R.id.selected_button);
        selectedLabel.setText("Select fuel type");

        TextView fuelValue = parent.tuner.rootView.findViewById(R.id.fuel_value);
        fuelValue.setText("");
    }
}
