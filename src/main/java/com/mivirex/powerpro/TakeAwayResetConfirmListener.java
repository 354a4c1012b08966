/*
 * Performs a confirmed take-away reset: ends any pending apply, calls the activity's resetValues
 * with "takeAway", and sets the label to the zero text.
 */
package com.mivirex.powerpro;

import android.content.DialogInterface;
import android.widget.TextView;

class TakeAwayResetConfirmListener implements DialogInterface.OnClickListener {
    final TakeAwayResetListener parent;

    TakeAwayResetConfirmListener(TakeAwayResetListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.resetAdjustButton();
        parent.fragment.activity.resetValues("takeAway");
        TextView takeawayText = parent.fragment.rootView.findViewById(R.id.takeaway_text_view);
        takeawayText.setText("0.0");
    }
}
