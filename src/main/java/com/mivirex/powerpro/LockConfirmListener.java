/*
 * Agree handler of the lock warning: shows the open-lock image and sets unlocked, which
 * TuningTouchListener requires before it handles touches.
 */
package com.mivirex.powerpro;

import android.content.DialogInterface;

class LockConfirmListener implements DialogInterface.OnClickListener {

    final LockButtonListener parent;

    LockConfirmListener(LockButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.button.setBackgroundResource(R.drawable.lock_open);
        parent.screen.unlocked = true;
    }
}
