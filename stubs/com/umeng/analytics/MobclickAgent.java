package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent. The service is not available here: events
 * and sessions are dropped, and there are no online parameters.
 */
public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	/**
	 * No online parameter is set, so every key reads "".
	 */
	public static String getConfigParams(Context context, String key) {
		return "";
	}

	public static void onEvent(Context context, String id) {
	}

	public static void onEvent(Context context, String id, Map<String, String> params) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
