/*
 * Reads the application meta-data once into a static Bundle and answers every getter from it with
 * a default, so a missing key gives "" or false. init only fills the cache early; the getters load
 * it on first use anyway.
 */
package com.melnetor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Distribution channel and its switches, read from the application's meta-data in the manifest:
 * "CHANNEL", and the booleans "CHANNEL_RESTRICTED", "STARTUP_CHECK" and "UPDATE_CHECK" (off when
 * absent).
 */
public class ChannelUtil {

	private static Bundle meta = null;

	public static void init(Context context) {
		meta(context);
	}

	private static Bundle meta(Context context) {
		if (meta == null) {
			try {
				meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
			} catch (PackageManager.NameNotFoundException e) {
			}
			// metaData is null when the manifest has no meta-data, so the empty Bundle lets every
			// getter return its default instead of throwing.
			if (meta == null)
				meta = new Bundle();
		}
		return meta;
	}

	public static String getChannel(Context context) {
		return meta(context).getString("CHANNEL", "");
	}

	public static boolean isRestrictedChannel(Context context) {
		// Bundle.getBoolean gives the default false for a value that is not a boolean, such as a
		// string.
		return meta(context).getBoolean("CHANNEL_RESTRICTED", false);
	}

	public static boolean isStartupCheckEnabled(Context context) {
		return meta(context).getBoolean("STARTUP_CHECK", false);
	}

	public static boolean isUpdateEnabled(Context context) {
		return meta(context).getBoolean("UPDATE_CHECK", false);
	}
}
