/*
 * Shows a fixed help dialog for the take-away fuel screen, with a title and explanation text, on
 * each tap of the help button.
 */
package com.mivirex.powerpro;

import android.app.AlertDialog;
import android.view.View;

class TakeAwayHelpListener implements View.OnClickListener {

    final TakeAwayFragment fragment;

    TakeAwayHelpListener(TakeAwayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No buttons are added; the builder's default cancelable setting lets back or an outside
        // tap close it.
        new AlertDialog.Builder(fragment.activity).setMessage(
                "This adjustment is designed specifically to lean out "
                        + "AFR settings on motorcycles that have changed to a higher performance camshaft(s). Some aftermarket performance camshaft(s) have longer duration cam timing that"
                        + "\ncreates a richness at lower RPM's . This graph allows you to lean out that richness and help smoother idle and off-idle operation."
                        + "\nReset brings the tuner back to a zero base setting."
        ).setTitle("Take Away Fuel Help").show();
    }
}
