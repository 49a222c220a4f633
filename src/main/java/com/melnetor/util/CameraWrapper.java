/*
 * Wraps one android.hardware.Camera and hands each call straight to it. Its constructor and
 * release are package-private, so only this package, through CameraUtil.openCamera and
 * CameraPool.release, creates and frees it; other code can use the camera but not close it.
 */
package com.melnetor.util;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * One opened android.hardware.Camera; every method hands the call to it.
 */
public class CameraWrapper {
	private final Camera camera;

	CameraWrapper(Camera camera) {
		this.camera = camera;
	}

	/**
	 * Buffers are used only once setPreviewCallbackWithBuffer is set; each frame takes one, and it
	 * must be handed back here for further frames to arrive.
	 */
	public void addCallbackBuffer(byte[] buffer) {
		camera.addCallbackBuffer(buffer);
	}

	public void autoFocus(Camera.AutoFocusCallback callback) {
		camera.autoFocus(callback);
	}

	public void cancelAutoFocus() {
		camera.cancelAutoFocus();
	}

	public Camera.Parameters getParameters() {
		return camera.getParameters();
	}

	public void setParameters(Camera.Parameters parameters) {
		camera.setParameters(parameters);
	}

	public void setDisplayOrientation(int degrees) {
		camera.setDisplayOrientation(degrees);
	}

	public void setPreviewCallback(Camera.PreviewCallback callback) {
		camera.setPreviewCallback(callback);
	}

	public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
		camera.setPreviewCallbackWithBuffer(callback);
	}

	/**
	 * An IOException from the camera comes out unchecked.
	 */
	public void setPreviewDisplay(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// Callers see no IOException; the failure surfaces as RuntimeException with the
			// original as its cause.
			throw new RuntimeException(e);
		}
	}

	public void startPreview() {
		camera.startPreview();
	}

	public void stopPreview() {
		camera.stopPreview();
	}

	public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
		camera.takePicture(shutter, raw, postview, jpeg);
	}

	void release() {
		// After this, calls on the wrapper reach a released Camera and throw.
		camera.release();
	}
}
