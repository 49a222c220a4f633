package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook SDK's SharePhoto. Holds nothing; the Facebook service is not
 * available here.
 */
public class SharePhoto {

	public static class Builder {
		public Builder setBitmap(Bitmap bitmap) {
			// Drops the bitmap; the SDK's builder keeps it.
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto();
		}
	}
}
