package com.melnetor.selfie.camera;

class FlashRestoreTask implements Runnable {
	final CameraActivity activity;

	FlashRestoreTask(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideFlash();
	}
}
