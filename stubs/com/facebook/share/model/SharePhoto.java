package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook SDK's SharePhoto (obfuscated builder names: a(Bitmap) = setBitmap,
 * c() = build). Holds nothing; the Facebook service is not available here.
 */
public class SharePhoto {

	public static class Builder {
		public Builder a(Bitmap bitmap) {
			return this;
		}

		public SharePhoto c() {
			return new SharePhoto();
		}
	}
}
