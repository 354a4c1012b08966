/*
 * Closes the RPM screen's connecting dialog on Cancel and removes the poll task, so the next tick
 * cannot show it again.
 */
package com.mivirex.powerpro;

import android.content.DialogInterface;

class RpmCancelListener implements DialogInterface.OnClickListener {
    final RpmFragment fragment;

    RpmCancelListener(RpmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialog.cancel();
        RpmFragment.handler.removeCallbacks(fragment.pollTask);
    }
}
