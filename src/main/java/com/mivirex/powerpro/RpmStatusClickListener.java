/*
 * Routes taps on the RPM screen's connection button to toggleConnection on the
 * ConnectButtonController shared with the screen's poll task.
 */
package com.mivirex.powerpro;

import android.view.View;

class RpmStatusClickListener implements View.OnClickListener {

    final RpmFragment fragment;
    final ConnectButtonController statusHelper;

    RpmStatusClickListener(RpmFragment fragment, ConnectButtonController statusHelper) {
        this.fragment = fragment;
        this.statusHelper = statusHelper;
    }

    @Override
    public void onClick(final View view) {
        statusHelper.toggleConnection();
    }
}
