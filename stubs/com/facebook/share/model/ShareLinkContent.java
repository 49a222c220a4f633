package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's ShareLinkContent. Holds nothing; the Facebook service is not
 * available here.
 */
public class ShareLinkContent {

	public static class Builder {
		public Builder setContentUrl(Uri contentUrl) {
			// Drops the URL; the SDK's builder keeps it.
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent();
		}
	}
}
