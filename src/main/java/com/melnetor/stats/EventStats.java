/*
 * Static switch in front of MobclickAgent: onEvent calls reach Umeng only while the process-wide
 * flag is on, and calls made while it is off are dropped rather than queued. init asks Umeng to
 * refresh its online parameters whatever the flag says.
 */
package com.melnetor.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Analytics events, forwarded to Umeng while enabled.
 */
public class EventStats {

	private static boolean enabled = false;

	public static void init(Context context) {
		MobclickAgent.updateOnlineConfig(context);
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void onEvent(Context context, String id) {
		if (enabled)
			MobclickAgent.onEvent(context, id);
	}

	public static void onEvent(Context context, String id, Map<String, String> params) {
		if (enabled)
			MobclickAgent.onEvent(context, id, params);
	}

	/**
	 * Sessions are not forwarded: every activity reports its own to MobclickAgent.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
