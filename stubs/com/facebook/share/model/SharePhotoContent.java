package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's SharePhotoContent. Holds nothing; the Facebook service is not
 * available here.
 */
public class SharePhotoContent {

	public static class Builder {
		public Builder addPhoto(SharePhoto photo) {
			// Drops the photo; the SDK's builder adds it.
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent();
		}
	}
}
