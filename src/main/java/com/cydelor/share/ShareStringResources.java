/*
 * Maps the app's generated string ids onto static fields that the share module reads: one
 * not-installed alert per platform, and the caption for the send-to chooser.
 */
package com.cydelor.share;

import com.selfiecam.iawd.cosbook.R;

/**
 * The app's string ids used by the share module.
 */
public class ShareStringResources {
	/**
	 * The fields are not final, so they hold whatever R values the app build produced.
	 */
	public static int facebook_notinstall_alert = R.string.facebook_notinstall_alert;
	public static int instagram_notinstall_alert = R.string.instagram_notinstall_alert;
	public static int messenger_notinstall_alert = R.string.messenger_notinstall_alert;
	public static int qq_notinstall_alert = R.string.qq_notinstall_alert;
	public static int twitter_notinstall_alert = R.string.twitter_notinstall_alert;
	public static int whatsapp_notinstall_alert = R.string.whatsapp_notinstall_alert;
	public static int share_send_to = R.string.share_send_to;
}
