package com.melnetor.selfie.camera;

import android.graphics.RectF;

import com.melnetor.filter.RectListener;

class FilterRectListener implements RectListener {

    final CameraActivity activity;

    FilterRectListener(CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }

    @Override
    public void onRectUpdated(RectF rectf) {
        activity.isometricPreview.setPreviewRect(rectf);
    }
}
