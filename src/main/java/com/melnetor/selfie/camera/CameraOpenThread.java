/*
 * Opens the camera off the UI thread and reports the result to the activity's handler. On success
 * it sends message 8199. On any Throwable it sends message 4100 carrying the camera_start_failed
 * string resource, then message 4098.
 */
package com.melnetor.selfie.camera;

import android.hardware.Camera;
import android.os.Message;
import android.util.Log;

import com.melnetor.util.CameraUtil;
import com.selfiecam.iawd.cosbook.R;

class CameraOpenThread extends Thread {

    private int cameraCount;
    final CameraActivity activity;

    public CameraOpenThread(CameraActivity activity) {
        cameraCount = 0;
        this.activity = activity;
        setName("CameraOpenThread");
    }

    @Override
    public void run() {
        // The count is read on each run, so a single-camera device opens camera 0 whatever
        // cameraId held before.
        cameraCount = Camera.getNumberOfCameras();
        // With a single camera, always open camera 0.
        if (cameraCount == 1) {
            activity.cameraId = 0;
        }
        try {
            // On success the wrapper stays on the activity; PreviewSurfaceCallback waits on this
            // thread before starting the preview.
            activity.cameraWrapper = CameraUtil.openCamera(activity, activity.cameraId);
        } catch (Throwable throwable) {
            Log.d("CameraOpenThread", "err OpenCamera");
            Message.obtain(activity.handler, 4100, R.string.camera_start_failed, 0).sendToTarget();
            activity.handler.sendEmptyMessage(4098);
            // The activity's thread reference is cleared only on this failure path.
            activity.openCameraThread = null;
            return;
        }
        activity.handler.sendEmptyMessage(8199);
    }
}
