/*
 * Shows short messages through one reused Toast, so each new message replaces the text of the
 * current toast instead of queuing another.
 */
package com.cydelor.share.platform;

import android.content.Context;
import android.widget.Toast;

import java.util.WeakHashMap;

public class ToastHelper {
	
	private static WeakHashMap<String, Toast> toastCache = new WeakHashMap<String, Toast>(); 
	
	public static void showToast(Context c, String msg) {
		showToast(c, Toast.LENGTH_SHORT, msg);
	}
	
	public static void showToast(Context c, int resid) {
		showToast(c, Toast.LENGTH_SHORT , c.getString(resid));
	}
	
	public static void showToast(Context c, int duration, int resid) {
		showToast(c, duration, c.getString(resid));
	}
	
	public static void showToast(Context c, int duration, String format, Object... args) {
		Toast toast = toastCache.get("");
		// The message is always run through String.format, so a literal percent sign must be
		// written as %%.
		String text = String.format(format, args);
		if (toast == null) {
			// Duration only applies here on first creation; later calls reuse this toast with its
			// original duration.
			toast = Toast.makeText(c.getApplicationContext(), format, duration);
			toastCache.put("", toast);
		}
		toast.setText(text);
		toast.show();
	}
	
	
}
