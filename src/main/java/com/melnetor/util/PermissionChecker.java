/*
 * Both public checks go through check with a fixed request code, 1 for the camera and 10 for
 * storage, which the activity's onRequestPermissionsResult must match to tell the answers apart.
 */
package com.melnetor.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * True when the permission is held; otherwise it is requested (the answer comes to the activity's
 * onRequestPermissionsResult) and false is returned.
 */
public class PermissionChecker {

	public static boolean checkCameraPermission(Activity activity) {
		return check(activity, Manifest.permission.CAMERA, 1);
	}

	public static boolean checkStoragePermission(Activity activity) {
		return check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10);
	}

	private static boolean check(Activity activity, String permission, int requestCode) {
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		// The request is asynchronous; a second call before the answer requests again.
		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		return false;
	}
}
