/*
 * Reads image sizes with BitmapFactory's bounds-only mode: decodeBounds for JPEG bytes in memory,
 * decodeBitmap for a Uri, which opens the stream twice, once for the size and once for the sampled
 * decode.
 */
package com.melnetor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class JpegBounds {

	/**
	 * Rect(0, 0, width, height) of the stored pixels, read without decoding them.
	 */
	public static Rect decodeBounds(byte[] jpeg) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The stored size ignores any EXIF rotation; on unreadable bytes BitmapFactory leaves -1
		// in outWidth and outHeight, giving Rect(0, 0, -1, -1).
		BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
		return new Rect(0, 0, options.outWidth, options.outHeight);
	}

	/**
	 * Decoded at the smallest power-of-two sample that brings each side within the maximum; null
	 * when the image cannot be read.
	 */
	public static Bitmap decodeBitmap(Uri uri, Context context, int maxWidth, int maxHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(uri, context, options);
			int sample = 1;
			// Ceiling division per side. Example: 4000x3000 into 1000x1000 tries 1 (4000), 2
			// (2000), then 4 (1000 by 750) and stops. Both maxima must be positive, or no sample
			// satisfies the loop.
			while ((options.outWidth + sample - 1) / sample > maxWidth
					|| (options.outHeight + sample - 1) / sample > maxHeight) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			// Mutable: the collage editor renders beauty and filters into the decoded bitmaps in place.
			options.inMutable = true;
			// A new stream, since the bounds pass already closed the first; the result is null
			// when the data cannot be decoded.
			return decode(uri, context, options);
		} catch (IOException e) {
			return null;
		}
	}

	private static Bitmap decode(Uri uri, Context context, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
