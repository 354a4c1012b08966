/*
 * Completes an unlock after the user agrees to the tuning warning, showing the open-lock image on
 * the button and enabling touch edits on the tuner.
 */
package com.mivirex.powerpro;

import android.content.DialogInterface;

class LockWarningListener implements DialogInterface.OnClickListener {
    final LockClickListener lockListener;

    LockWarningListener(LockClickListener lockListener) {
        this.lockListener = lockListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        lockListener.lockButton.setBackgroundResource(R.drawable.lock_open);
        lockListener.tuner.touchEnabled = true;
    }
}
