/*
 * Stateless static helpers: closing without checked exceptions, turning a file path into the best
 * Uri for it, waiting for or stopping threads while keeping the interrupt status, writing bytes to
 * a file, and rounding a RectF.
 */
package com.melnetor.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppUtil {

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The MediaStore image Uri of the file, or a file Uri when the store has no row for it.
	 */
	public static Uri getUriFromPath(Context context, String path) {
		Uri uri = null;
		// Matches the DATA column by exact string, so the path must be written the way MediaStore
		// stored it; only the first matching row is used.
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=?",
				new String[] { path }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
			}
			c.close();
		}
		// The file Uri fallback is built even when no file exists at the path.
		return uri != null ? uri : Uri.fromFile(new File(path));
	}

	public static void joinThread(Thread t) {
		if (t != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
				// Restores the flag that InterruptedException cleared, so the caller can still see
				// it; the method then returns without t having ended.
				Thread.currentThread().interrupt();
			}
		}
	}

	public static void saveBytes(byte[] data, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(data);
		} catch (IOException e) {
			// Failures are only logged: the caller gets no signal, and a partly written file can
			// remain.
			Log.e("AppUtil", "saveBytes " + path, e);
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Interrupts the thread and waits for it to end.
	 */
	public static void stopThread(Thread t) {
		// Unlike joinThread, a null thread throws here; the interrupt ends t only if its code
		// reacts to interruption.
		t.interrupt();
		joinThread(t);
	}

	public static Rect toRect(RectF r) {
		Rect rect = new Rect();
		// Each edge is rounded to the nearest int, so RectF(0.4, 1.5, 9.6, 10.5) becomes Rect(0,
		// 2, 10, 11).
		r.round(rect);
		return rect;
	}
}
