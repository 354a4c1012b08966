/*
 * Handles Cancel on the take-away screen's connecting dialog: closes it and removes the poll task
 * so the next tick does not reopen it.
 */
package com.mivirex.powerpro;

import android.content.DialogInterface;

class TakeAwayCancelListener implements DialogInterface.OnClickListener {
    final TakeAwayFragment fragment;

    TakeAwayCancelListener(TakeAwayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialog.cancel();
        TakeAwayFragment.handler.removeCallbacks(fragment.pollTask);
    }
}
