/*
 * Ties the preview surface's life cycle to the camera. The callback records the current holder on
 * the activity and attaches it to an open camera when the surface changes. On creation it waits
 * for the open thread and starts the preview. On destruction it clears the holder.
 */
package com.melnetor.selfie.camera;

import android.view.SurfaceHolder;

import com.melnetor.util.AppUtil;
import com.melnetor.util.DebugUtil;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    final CameraActivity activity;

    PreviewSurfaceCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is stored even when no camera is open yet, so a later startPreview can use
        // it.
        activity.surfaceHolder = holder;
        if (activity.cameraWrapper != null) {
            activity.cameraWrapper.setPreviewDisplay(activity.surfaceHolder);
        }
        DebugUtil.log("CameraActivity", "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.surfaceHolder = holder;
        // Wait for the camera open thread before starting the preview.
        AppUtil.joinThread(activity.openCameraThread);
        // The preview starts only if a camera wrapper exists once the wait is over.
        if (activity.cameraWrapper != null) {
            activity.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        activity.surfaceHolder = null;
    }
}
