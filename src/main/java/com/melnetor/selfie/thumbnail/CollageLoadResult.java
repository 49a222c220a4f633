/*
 * Immutable pair of a photo's content Uri and a thumbnail bitmap, both fixed in the constructor
 * and only read back through the getters; neither is checked for null.
 */
package com.melnetor.selfie.thumbnail;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The newest photo: its Uri and a small thumbnail.
 */
public class CollageLoadResult {
	private final Uri uri;
	private final Bitmap bitmap;

	public CollageLoadResult(Uri uri, Bitmap bitmap) {
		this.uri = uri;
		this.bitmap = bitmap;
	}

	public Uri getUri() {
		return uri;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
