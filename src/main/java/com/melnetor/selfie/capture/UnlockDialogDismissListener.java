/*
 * Attached to the Facebook connecting dialog. When that dialog is dismissed, it drops a reward
 * recorded with unlockStep 1, so initViews no longer applies it.
 */
package com.melnetor.selfie.capture;

import android.content.DialogInterface;

class UnlockDialogDismissListener implements DialogInterface.OnDismissListener{
    final CaptureModeView owner;

    UnlockDialogDismissListener(CaptureModeView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if( owner.unlockStep == 1 ){
            owner.unlockStep = 0;
        }
    }
}
