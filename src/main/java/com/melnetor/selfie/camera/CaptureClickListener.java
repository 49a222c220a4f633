/*
 * On click, dismisses the activity's pending dialog and then has the activity check the network
 * connection.
 */
package com.melnetor.selfie.camera;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {

    final CameraActivity activity;

    CaptureClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog(activity.pendingDialog);
        activity.checkNetworkConnection();
    }
}
