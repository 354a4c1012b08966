/*
 * Shows a fixed help dialog for the fuel add screen describing its circular and bar graphs.
 */
package com.mivirex.powerpro;

import android.app.AlertDialog;
import android.view.View;

class FuelAddHelpListener implements View.OnClickListener {

    final FuelAddFragment fragment;

    FuelAddHelpListener(FuelAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Uses the fragment's activity as context, so onCreateView must have run; the dialog has
        // only a title and message and closes by back or an outside tap.
        new AlertDialog.Builder(fragment.activity)
                .setMessage("This circular graph shows the % of fuel being added , com real time, over the standard pulse width.\nThe bar graph shows how the PowerPro adds fuel com the different AFR operating ranges.  The ORANGE section shows the standard pulse width . \nThe GREEN section shows the cruise fuel addition; the YELLOW section shows the acceleration fuel addition and the RED section shows the CVT controlled power fuel.\nAll these displays are shown com real time.")
                .setTitle("Fuel Add Help").show();
    }
}
