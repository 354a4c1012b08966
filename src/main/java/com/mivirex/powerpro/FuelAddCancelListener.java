/*
 * Cancel button of the fuel add connecting dialog: closes it and removes the fragment's updater
 * from the handler so polling stops.
 */
package com.mivirex.powerpro;

import android.content.DialogInterface;

class FuelAddCancelListener implements DialogInterface.OnClickListener {

    final FuelAddFragment fragment;

    FuelAddCancelListener(FuelAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.progressDialog.cancel();
        fragment.handler.removeCallbacks(fragment.updater);
    }
}
