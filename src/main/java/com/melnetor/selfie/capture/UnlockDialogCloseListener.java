/*
 * When the close button is tapped, closes the dialog that shareDialog refers to; the field is read
 * at click time.
 */
package com.melnetor.selfie.capture;

import android.view.View;

class UnlockDialogCloseListener implements View.OnClickListener {
    final CaptureModeView mode ;

    UnlockDialogCloseListener(CaptureModeView mode) {
        this.mode= mode;
    }

    @Override
    public void onClick(View view) {
        mode.shareDialog.dismiss();
    }
}
