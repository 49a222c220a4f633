package com.melnetor.selfie.camera;

import android.util.Pair;

import com.melnetor.selfie.thumbnail.CollageLoadResult;
import com.melnetor.util.MediaStoreWriter;

/**
 * Loads the latest collage result off the UI thread and posts it to the handler.
 */
class CollageLoadThread extends Thread {

    final CameraActivity activity;

    CollageLoadThread(CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }

    @Override
    public void run() {
        CollageLoadResult collageloadresult = activity.eventRecorder.load(
                activity, activity.contentResolver, MediaStoreWriter.getStoragePath());
        // A null result, URI or bitmap all count as failure and send the empty message. Otherwise
        // the URI and bitmap are sent together as one Pair.
        if (collageloadresult == null || collageloadresult.getUri() == null
                || collageloadresult.getBitmap() == null) {
            activity.handler.sendEmptyMessage(8198);
            return;
        } else {
            activity.handler.obtainMessage(
                    8197, Pair.create(collageloadresult.getUri(), collageloadresult.getBitmap()))
                                          .sendToTarget();
            return;
        }
    }
}
