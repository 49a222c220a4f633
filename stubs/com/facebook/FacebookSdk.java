/*
 * sdkInitialize has an empty body here, unlike the SDK's, which sets the SDK up.
 */
package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk. The service is not available here, so there is
 * nothing to set up.
 */
public class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
