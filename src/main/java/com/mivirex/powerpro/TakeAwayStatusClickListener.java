/*
 * Routes taps on the take-away screen's connection button to toggleConnection on the
 * ConnectButtonController shared with the poll task.
 */
package com.mivirex.powerpro;

import android.view.View;

class TakeAwayStatusClickListener implements View.OnClickListener {

    final TakeAwayFragment fragment;
    final ConnectButtonController statusHelper;

    TakeAwayStatusClickListener(TakeAwayFragment fragment, ConnectButtonController statusHelper) {
        this.fragment = fragment;
        this.statusHelper = statusHelper;
    }

    @Override
    public void onClick(final View view) {
        statusHelper.toggleConnection();
    }
}
