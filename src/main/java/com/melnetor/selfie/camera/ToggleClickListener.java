package com.melnetor.selfie.camera;

import android.view.View;

class ToggleClickListener implements android.view.View.OnClickListener {

    final CameraActivity activity;

    ToggleClickListener(CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }

    /**
     * Dismisses the pending dialog. Nothing else changes on this click.
     */
    @Override
    public void onClick(View view) {
        activity.dismissDialog(activity.pendingDialog);
    }
}
