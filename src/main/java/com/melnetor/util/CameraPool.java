/*
 * Process-wide singleton whose package-private camera field CameraUtil.openCamera overwrites on
 * every open; release() frees the held camera and clears the field, so a second call does nothing.
 */
package com.melnetor.util;

/**
 * Keeps the camera that CameraUtil.openCamera opened, until release().
 */
public class CameraPool {
	private static final CameraPool instance = new CameraPool();
	CameraWrapper camera;

	public static CameraPool getInstance() {
		return instance;
	}

	public void release() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
