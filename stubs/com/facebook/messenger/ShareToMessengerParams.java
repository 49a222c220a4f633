package com.facebook.messenger;

import android.net.Uri;

/**
 * Stand-in for the Facebook Messenger SDK's ShareToMessengerParams. Holds nothing.
 */
public class ShareToMessengerParams {

	public static ShareToMessengerParamsBuilder newBuilder(Uri uri, String mimeType) {
		// Drops uri and mimeType; the SDK's builder keeps them.
		return new ShareToMessengerParamsBuilder();
	}
}
