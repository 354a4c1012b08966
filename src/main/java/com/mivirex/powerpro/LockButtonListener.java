/*
 * Toggles the tuning lock on the take-away screen. Unlocking requires accepting a warning dialog:
 * its Agree button opens the lock through LockConfirmListener, and its Cancel changes nothing.
 * Locking is immediate and also resets the adjust button.
 */
package com.mivirex.powerpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

class LockButtonListener implements View.OnClickListener {
    final TakeAwayFragment screen;
    final Button button;

    LockButtonListener(TakeAwayFragment screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (!screen.unlocked) {
            new AlertDialog.Builder(screen.activity)
                    .setTitle("Warning")
                    .setMessage("Any changes made with the fuel tuning is done at the risk of bike owner and operator")
                    .setPositiveButton("Agree", new LockConfirmListener(this))
                    .setNegativeButton("Cancel", null).show();

        } else {
            button.setBackgroundResource(R.drawable.lock_closed);
            screen.unlocked = false;
            screen.resetAdjustButton();
        }
    }
}
