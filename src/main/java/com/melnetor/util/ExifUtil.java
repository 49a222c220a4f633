/*
 * Both getOrientation overloads read EXIF through ExifInterface and hand it to toDegrees; a read
 * failure returns 0 just like an upright image, so callers cannot tell the two apart.
 */
package com.melnetor.util;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * EXIF orientation in degrees: 0, 90, 180 or 270; 0 when there is none or it cannot be read.
 */
public class ExifUtil {

	public static int getOrientation(byte[] jpeg) {
		try {
			return toDegrees(new ExifInterface(new ByteArrayInputStream(jpeg)));
		} catch (IOException e) {
			return 0;
		}
	}

	public static int getOrientation(String path) {
		try {
			return toDegrees(new ExifInterface(path));
		} catch (IOException e) {
			return 0;
		}
	}

	public static int toDegrees(ExifInterface exif) {
		// A missing tag reads as ORIENTATION_NORMAL; mirrored and transposed values also fall to
		// 0, so their flip is dropped.
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}
}
