/*
 * Loads a collage result from the storage path on a background thread and posts it to the
 * activity's handler. It sends message 8197 with a Pair of uri and bitmap, or message 8198 when
 * the result, its uri or its bitmap is null.
 */
package com.melnetor.selfie.camera;

import android.util.Pair;

import com.melnetor.selfie.thumbnail.CollageLoadResult;
import com.melnetor.util.MediaStoreWriter;

class CollageLoadThread extends Thread {

    final CameraActivity activity;

    CollageLoadThread(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CollageLoadResult result = activity.eventRecorder.load(
                activity, activity.contentResolver, MediaStoreWriter.getStoragePath());
        if (result == null || result.getUri() == null || result.getBitmap() == null) {
            activity.handler.sendEmptyMessage(8198);
        } else {
            activity.handler.obtainMessage(8197, Pair.create(result.getUri(), result.getBitmap()))
                    .sendToTarget();
        }
    }
}
