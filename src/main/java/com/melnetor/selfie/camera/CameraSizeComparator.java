/*
 * Orders camera sizes by width, widest first; heights are not compared.
 */
package com.melnetor.selfie.camera;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeComparator implements Comparator<Camera.Size> {
    final CameraActivity activity;

    CameraSizeComparator(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * For example, with widths 1920 and 1280: 1280 - 1920 = -640, so 1920 sorts first.
     */
    public int compareSizesByWidthDesc(Camera.Size size1, Camera.Size size2) {
        return size2.width - size1.width;
    }

    @Override
    public int compare(Camera.Size size1, Camera.Size size2) {
        return compareSizesByWidthDesc(size1, size2);
    }
}
