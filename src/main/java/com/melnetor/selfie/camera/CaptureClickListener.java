package com.melnetor.selfie.camera;

import android.view.View;

class CaptureClickListener implements android.view.View.OnClickListener {

    final CameraActivity activity;

    CaptureClickListener(CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }

    @Override
    public void onClick(View view) {
        // Closes the pending dialog first, then checks the network connection.
        activity.dismissDialog(activity.pendingDialog);
        activity.checkNetworkConnection();
    }
}
