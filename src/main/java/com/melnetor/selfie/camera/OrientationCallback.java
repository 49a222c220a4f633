package com.melnetor.selfie.camera;

interface OrientationCallback {
	/**
	 * Device orientation in degrees (0-359), or OrientationEventListener.ORIENTATION_UNKNOWN.
	 */
	void onOrientationChanged(int orientation);
}
