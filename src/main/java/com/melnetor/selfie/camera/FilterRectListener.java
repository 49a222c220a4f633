/*
 * Forwards each rectangle update from the filter view to the activity's isometric preview
 * unchanged.
 */
package com.melnetor.selfie.camera;

import android.graphics.RectF;

import com.melnetor.filter.RectListener;

class FilterRectListener implements RectListener {

    final CameraActivity activity;

    FilterRectListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRectUpdated(RectF rect) {
        activity.isometricPreview.setPreviewRect(rect);
    }
}
