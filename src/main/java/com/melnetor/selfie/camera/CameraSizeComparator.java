package com.melnetor.selfie.camera;

import java.util.Comparator;

/**
 * Orders camera sizes by width only, widest first. Heights play no part in the order.
 */
class CameraSizeComparator implements Comparator {
    final CameraActivity activity;

    CameraSizeComparator(CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }

    /**
     * Widths 1280 and 640 give 640 - 1280 = -640, so the 1280-wide size sorts first.
     */
    public int compareSizesByWidthDesc(android.hardware.Camera.Size size1, android.hardware.Camera.Size size2) {
        return size2.width - size1.width;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareSizesByWidthDesc((android.hardware.Camera.Size) obj, (android.hardware.Camera.Size) obj1);
    }
}
