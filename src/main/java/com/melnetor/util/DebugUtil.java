/*
 * Logging helpers that never stop the app: assertTrue records where it failed, log formats before
 * writing at debug level.
 */
package com.melnetor.util;

import android.util.Log;

public class DebugUtil {

	/**
	 * A failed assertion is logged with its stack; it does not stop the app.
	 */
	public static void assertTrue(boolean condition) {
		if (!condition) {
			// The new Throwable only carries the caller's stack trace into the log.
			Log.e("DebugUtil", "assertion failed", new Throwable());
		}
	}

	public static void log(String tag, String fmt, Object... args) {
		// String.format uses the default locale and throws if fmt asks for more arguments than
		// given.
		Log.d(tag, String.format(fmt, args));
	}
}
