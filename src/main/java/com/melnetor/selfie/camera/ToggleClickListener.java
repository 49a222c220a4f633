/*
 * On click, only dismisses the activity's pending dialog; unlike CaptureClickListener, it does no
 * network check.
 */
package com.melnetor.selfie.camera;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final CameraActivity activity;

    ToggleClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog(activity.pendingDialog);
    }
}
