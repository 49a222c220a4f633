package com.facebook.a;

import android.app.Activity;

/**
 * Stand-in for the Facebook Messenger SDK's MessengerUtils (obfuscated com.facebook.a.a;
 * a = shareToMessenger). The Messenger service is not available here, so nothing is shared.
 */
public class a {

	public static void a(Activity activity, int requestCode, b params) {
	}
}
