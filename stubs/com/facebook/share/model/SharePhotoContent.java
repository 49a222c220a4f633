package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's SharePhotoContent (obfuscated builder names: a(SharePhoto) =
 * addPhoto, a() = build). Holds nothing; the Facebook service is not available here.
 */
public class SharePhotoContent {

	public static class Builder {
		public Builder a(SharePhoto photo) {
			return this;
		}

		public SharePhotoContent a() {
			return new SharePhotoContent();
		}
	}
}
