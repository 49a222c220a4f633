package com.melnetor.selfie.camera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Hands the device orientation to its callback while enabled.
 */
class OrientationSensor extends OrientationEventListener {
	private OrientationCallback callback;

	OrientationSensor(Context context, CameraActivity activity) {
		super(context);
	}

	void setCallback(OrientationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (callback != null) {
			callback.onOrientationChanged(orientation);
		}
	}
}
