package com.melnetor.selfie.event;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melnetor.selfie.thumbnail.CollageLoadResult;
import com.melnetor.util.JpegBounds;

import java.io.File;

/**
 * Finds the newest photo in the app's photo folder for the gallery button.
 */
public class EventRecorder {

	/**
	 * Runs on a worker thread. Null when MediaStore holds no photo in storagePath.
	 */
	public CollageLoadResult load(Context context, ContentResolver resolver, String storagePath) {
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = resolver.query(images,
				new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA },
				MediaStore.Images.ImageColumns.DATA + " LIKE ?", new String[] { storagePath + "/%" },
				MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new CollageLoadResult(ContentUris.withAppendedId(images, cursor.getLong(0)),
					JpegBounds.decodeBitmap(Uri.fromFile(new File(cursor.getString(1))), context, 128, 128));
		} finally {
			cursor.close();
		}
	}
}
