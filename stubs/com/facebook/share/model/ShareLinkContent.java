package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's ShareLinkContent (obfuscated builder names: a(Uri) = setContentUrl,
 * a() = build). Holds nothing; the Facebook service is not available here.
 */
public class ShareLinkContent {

	public static class Builder {
		public Builder a(Uri contentUrl) {
			return this;
		}

		public ShareLinkContent a() {
			return new ShareLinkContent();
		}
	}
}
