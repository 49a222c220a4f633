/*
 * Holds a fixed reference to a CameraActivity, set once at construction.
 */
package com.melnetor.selfie.camera;

class ActivityRef {
    final CameraActivity activity;

    ActivityRef(CameraActivity activity) {
        this.activity = activity;
    }
}
