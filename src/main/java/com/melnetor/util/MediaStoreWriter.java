/*
 * The byte-taking insertImage writes title.jpg into the photo folder and passes the path to the
 * second insertImage, which creates the MediaStore row and then sets its DATA column to that path.
 * prepare must have created the folder before the first write, or opening the file fails.
 */
package com.melnetor.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

import com.melnetor.selfie.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes photos into the app's photo folder on external storage and registers them in MediaStore.
 */
public class MediaStoreWriter {

	public static String getStoragePath() {
		// Built on each call from AppConfig.externalStoragePath, so a change to that field moves
		// later photos.
		return AppConfig.externalStoragePath + "/DCIM/SelfieCamera";
	}

	public static void prepare() {
		// mkdirs also creates missing parents; its result is not checked, so a failure only shows
		// as FileNotFoundException at the next write.
		new File(getStoragePath()).mkdirs();
	}

	/**
	 * Writes the JPEG as title.jpg into the photo folder, then registers it.
	 */
	public static Uri insertImage(ContentResolver resolver, String title, long dateTaken,
			Location location, byte[] jpeg, int width, int height) throws IOException {
		// An existing file with the same title is overwritten.
		String path = getStoragePath() + "/" + title + ".jpg";
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(jpeg);
		} finally {
			// Closed even when the write fails; the exception then propagates and no row is
			// created.
			out.close();
		}
		// Orientation 0, since the bytes are stored exactly as given, and the size is the JPEG's
		// byte count.
		return insertImage(path, dateTaken, 0, jpeg.length, location, resolver);
	}

	/**
	 * Registers a file that is already written; returns its content Uri. MediaStore picks a path
	 * of its own on insert, so the row is then pointed at the file.
	 */
	public static Uri insertImage(String path, long dateTaken, int orientation, long size,
			Location location, ContentResolver resolver) {
		ContentValues values = new ContentValues();
		// replace removes every ".jpg" in the name, so "a.jpg.jpg" gives "a".
		values.put(MediaStore.Images.ImageColumns.TITLE, new File(path).getName().replace(".jpg", ""));
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
		values.put(MediaStore.Images.ImageColumns.SIZE, size);
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		ContentValues data = new ContentValues();
		data.put(MediaStore.Images.ImageColumns.DATA, path);
		resolver.update(uri, data, null, null);
		return uri;
	}
}
