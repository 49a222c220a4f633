// Stand-in for com.edmodo.cropper.CropUtil, the cropper library's JPEG crop helper, which no
// package registry serves under this name. It does the real crop with android.graphics.
package com.edmodo.cropper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Turns the decoded JPEG upright by its EXIF orientation, cuts rect from that and re-encodes it at
 * quality 95; unreadable EXIF means no rotation.
 */
public class CropUtil {

	public CropUtil() {
	}

	/**
	 * Crops a JPEG to rect, given in the picture as its EXIF orientation shows it; the result is
	 * a new JPEG stored upright (no orientation tag).
	 */
	public byte[] cropJpeg(byte[] jpeg, Rect rect) {
		int degrees = 0;
		try {
			int o = new ExifInterface(new ByteArrayInputStream(jpeg)).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (IOException e) {
		}
		Bitmap source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		Bitmap cropped = Bitmap.createBitmap(upright, rect.left, rect.top, rect.width(), rect.height());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}
}
