/*
 * Both methods are empty here, while the SDK's log app activation and deactivation events.
 */
package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger. The service is not available here, so app
 * activation is not reported.
 */
public class AppEventsLogger {

	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
