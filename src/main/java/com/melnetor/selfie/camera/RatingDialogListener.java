package com.melnetor.selfie.camera;

/**
 * Told by the rating dialog that it closed; the camera screen then finishes, as back would have.
 */
public class RatingDialogListener {
	final CameraActivity activity;

	RatingDialogListener(CameraActivity activity) {
		this.activity = activity;
	}

	public void onDismiss() {
		activity.finish();
	}
}
