package com.melnetor.selfie.camera;

import android.view.OrientationEventListener;

/**
 * Keeps the activity's deviceRotation at the orientation rounded to 0, 90, 180 or 270; an unknown
 * orientation (device flat) keeps the last one.
 */
class OrientationHandler implements OrientationCallback {
	final CameraActivity activity;

	OrientationHandler(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
			activity.deviceRotation = (orientation + 45) / 90 * 90 % 360;
		}
	}
}
