/*
 * Static camera helpers: openCamera opens a camera and parks it in CameraPool, the rotation
 * methods turn display and device angles into the values Camera expects, and the name methods
 * build timestamped JPEG paths in MediaStoreWriter's folder.
 */
package com.melnetor.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtil {

	/**
	 * Camera.open throws when the camera cannot be opened; the opened camera is kept by CameraPool.
	 */
	public static CameraWrapper openCamera(Activity activity, int cameraId) {
		CameraWrapper wrapper = new CameraWrapper(Camera.open(cameraId));
		// Replaces whatever CameraPool held without releasing it.
		CameraPool.getInstance().camera = wrapper;
		return wrapper;
	}

	public static int getDisplayRotation(Activity activity) {
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * The value for Camera.setDisplayOrientation; a front camera is mirrored, so its angle runs the
	 * other way.
	 */
	public static int getDisplayOrientation(int degrees, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Example: a front camera mounted at 270 with the display at 90 gives 360 - 0 = 0;
			// with the display at 0 it gives 90.
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		// Example: a back camera at 90 with the display at 270 gives (90 - 270 + 360) % 360 = 180.
		return (info.orientation - degrees + 360) % 360;
	}

	/**
	 * The value for Camera.Parameters.setRotation at device orientation (0, 90, 180 or 270).
	 */
	public static int getJpegRotation(int cameraId, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Example: front at 270 with the device at 90 gives 180; back at 90 with the device at
			// 90 also gives 180 through the line below.
			return (info.orientation - orientation + 360) % 360;
		}
		return (info.orientation + orientation) % 360;
	}

	public static String createJpegName(long dateTaken) {
		// Locale.US keeps the digits ASCII whatever the device language; milliseconds keep shots
		// within one second apart, while two shots in the same millisecond get the same name.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(dateTaken));
	}

	public static String createImagePath(long dateTaken) {
		return MediaStoreWriter.getStoragePath() + "/" + createJpegName(dateTaken) + ".jpg";
	}
}
