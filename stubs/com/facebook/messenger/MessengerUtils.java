/*
 * shareToMessenger does nothing here; the SDK's hands the content to Messenger.
 */
package com.facebook.messenger;

import android.app.Activity;

/**
 * Stand-in for the Facebook Messenger SDK's MessengerUtils. The Messenger service is not available
 * here, so nothing is shared.
 */
public class MessengerUtils {

	public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
	}
}
