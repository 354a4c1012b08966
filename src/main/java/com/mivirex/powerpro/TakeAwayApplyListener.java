/*
 * Two-tap apply for the take-away screen: while unlocked, the first tap turns the button into an
 * orange APPLY prompt and the second calls saveValuesToDevice; while locked, a toast asks the user
 * to unlock.
 */
package com.mivirex.powerpro;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class TakeAwayApplyListener implements View.OnClickListener {

    final TakeAwayFragment fragment;

    TakeAwayApplyListener(TakeAwayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.unlocked) {
            // resetAdjustButton zeroes this count, so the tap after a save arms the button again.
            fragment.applyCount++;
            fragment.adjustButton.setText("APPLY");
            fragment.adjustButton.setTextColor(Color.parseColor("#FF5800"));
            // The second tap sends the values to the device
            if (fragment.applyCount == 2) {
                fragment.resetAdjustButton();
                fragment.activity.saveValuesToDevice();
            }
        } else {
            Toast.makeText(fragment.activity, "Unlock to change settings", Toast.LENGTH_SHORT).show();
        }
    }
}
