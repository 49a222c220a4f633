/*
 * Builds ACTION_SEND intents and launches them straight into WeChat's package from the application
 * context: plain text for the app link, or an image stream for a file path. Every share first
 * checks through AppInstallChecker that WeChat is installed. The text share reports the outcome,
 * while the image shares silently do nothing. One instance per process is created by the first
 * getInstance call.
 */
package com.cydelor.share.module.tools;

import android.content.Context;
import android.content.Intent;

import com.cydelor.share.platform.AppInstallChecker;
import com.melnetor.util.AppUtil;

/**
 * Shares to WeChat with ACTION_SEND intents to its package. Without WeChat nothing is shared.
 */
public class WechatShareHelper {
	private static final String WECHAT = "com.tencent.mm";
	private static WechatShareHelper sInstance;
	private final Context context;

	private WechatShareHelper(Context context) {
		// Keeping only the application context lets the singleton outlive whichever activity was
		// passed in. It is also why send must add FLAG_ACTIVITY_NEW_TASK.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances; the context passed
	 * to later calls is ignored.
	 */
	public static synchronized WechatShareHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WechatShareHelper(context);
		}
		return sInstance;
	}

	public boolean isAvailable() {
		return AppInstallChecker.isInstalled(context, WECHAT);
	}

	/**
	 * Shares the app link; true when the share was launched.
	 */
	public boolean shareToWechat() {
		if (!isAvailable()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "I find a cute selfie camera！ #SweetSelfie \n app Link:" +
				"http://activities.example/apps.html?p=selfie");
		send(intent);
		return true;
	}

	public void shareToWechat(String path) {
		shareImage(path);
	}

	/**
	 * The same image intent as shareToWechat(String): WeChat offers chats and Moments as its targets.
	 */
	public void shareToWechatGroup(String path) {
		shareImage(path);
	}

	private void shareImage(String path) {
		if (isAvailable()) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			// AppUtil.getUriFromPath supplies the Uri that the receiving app reads the image from.
			intent.putExtra(Intent.EXTRA_STREAM, AppUtil.getUriFromPath(context, path));
			send(intent);
		}
	}

	private void send(Intent intent) {
		// Fixing the package skips the system chooser and delivers only to WeChat.
		intent.setPackage(WECHAT);
		// Starting an activity from a non-activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
