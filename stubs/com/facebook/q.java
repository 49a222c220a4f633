package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (obfuscated com.facebook.q; a = sdkInitialize). The
 * service is not available here, so there is nothing to set up.
 */
public class q {

	public static void a(Context context) {
	}
}
