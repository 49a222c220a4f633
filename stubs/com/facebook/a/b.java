package com.facebook.a;

import android.net.Uri;

/**
 * Stand-in for the Facebook Messenger SDK's ShareToMessengerParams (obfuscated com.facebook.a.b;
 * a(Uri, String) = newBuilder, e() = build). Serves as its own builder and holds nothing.
 */
public class b {

	public static b a(Uri uri, String mimeType) {
		return new b();
	}

	public b e() {
		return this;
	}
}
