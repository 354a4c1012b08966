/*
 * Routes taps on the home screen's connection button to toggleConnection on the
 * ConnectButtonController that the fragment's poll task also uses.
 */
package com.mivirex.powerpro;

import android.view.View;

class HomeStatusClickListener implements View.OnClickListener {

    final HomeFragment fragment;
    final ConnectButtonController statusHelper;

    HomeStatusClickListener(HomeFragment fragment, ConnectButtonController statusHelper) {
        this.fragment = fragment;
        this.statusHelper = statusHelper;
    }

    @Override
    public void onClick(final View view) {
        statusHelper.toggleConnection();
    }
}
