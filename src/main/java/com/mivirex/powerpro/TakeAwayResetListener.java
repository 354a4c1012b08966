/*
 * Asks for confirmation before a take-away reset, but only while the screen is unlocked; when
 * locked it shows a toast instead.
 */
package com.mivirex.powerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class TakeAwayResetListener implements View.OnClickListener {

    final TakeAwayFragment fragment;

    TakeAwayResetListener(TakeAwayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.unlocked) {
            // Yes hands off to TakeAwayResetConfirmListener; No just closes the dialog.
            new AlertDialog.Builder(fragment.activity)
                    .setTitle("Are you sure?")
                    .setPositiveButton("Yes", new TakeAwayResetConfirmListener(this))
                    .setNegativeButton("No", null)
                    .show();
        } else {
            Toast.makeText(fragment.activity, "Unlock to change settings", Toast.LENGTH_SHORT).show();
        }
    }
}
