/*
 * Routes a share request to one target app by integer platform code, using an image held both as a
 * file path (decoded for Facebook, passed to WeChat) and as a Uri (attached to send intents). One
 * shared instance is reused, and getInstance overwrites its activity, path and Uri each time, so
 * it must be called with current values before shareToPlatform. For each handled code the
 * dispatcher runs that target's handler, then logs a share_event naming the target; apps that are
 * not installed get a toast instead of a share.
 */
package com.cydelor.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.melnetor.stats.EventStats;
import com.cydelor.share.ShareStringResources;
import com.cydelor.share.module.tools.FacebookShareHelper;
import com.cydelor.share.module.tools.WechatShareHelper;

import java.util.HashMap;

public class ShareDispatcher {

	/**
	 * Static holder for the reused dispatcher; it keeps the last activity passed until the next
	 * getInstance call.
	 */
	private static ShareDispatcher sInstance = null;
	private Activity activity;
	private String imagePath;
	private Uri imageUri;

	private ShareDispatcher(Activity activity, String imagePath, Uri imageUri) {
		this.activity = activity;
		this.imagePath = imagePath;
		this.imageUri = imageUri;
	}

	/**
	 * Every call replaces all three fields, even with null, so a caller cannot rely on values set
	 * by an earlier call.
	 */
	public static ShareDispatcher getInstance(Activity activity, String imagePath, Uri imageUri) {
		if (sInstance != null) {
			sInstance.setActivity(activity);
			sInstance.setImagePath(imagePath);
			sInstance.setImageUri(imageUri);
		} else {
			sInstance = new ShareDispatcher(activity, imagePath, imageUri);
		}
		return sInstance;
	}

	private void setActivity(Activity activity) {
		this.activity = activity;
	}

	private void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	private void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	private void shareToQq() {
		if (!AppInstallChecker.isInstalled(activity, "com.tencent.mobileqq")) {
			ToastHelper.showToast(activity, activity.getString(ShareStringResources.qq_notinstall_alert));
		}
	}

	private void shareToQzone() {
		if(!AppInstallChecker.isInstalled(activity,"com.tencent.mobileqq")){
			ToastHelper.showToast(activity, activity.getString(ShareStringResources.qq_notinstall_alert));
		}
	}

	private void shareToQqAvatar(){
		if(!AppInstallChecker.isInstalled(activity,"com.tencent.mobileqq")){
				ToastHelper.showToast(activity, activity.getString(ShareStringResources.qq_notinstall_alert));
			}
	}

	private void shareToFacebook() {
		if (AppInstallChecker.isInstalled(activity, "com.facebook.katana")) {
			// BitmapFactory.decodeFile loads the whole image from imagePath into memory and yields
			// null if the path cannot be decoded.
			FacebookShareHelper.sharePhotoToFacebook(BitmapFactory.decodeFile(imagePath), activity);
		} else {
			ToastHelper.showToast(activity, activity.getString(ShareStringResources.facebook_notinstall_alert));
		}
	}

	private void shareToInstagram() {
		if (AppInstallChecker.isInstalled(activity, "com.instagram.android")) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// Instagram and Twitter receive the Uri plus a hashtag caption, and setPackage
			// restricts the intent to that single app.
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "" + "#SweetSelfie");
			shareIntent.setPackage("com.instagram.android");
			activity.startActivity(shareIntent);
		} else {
			ToastHelper.showToast(activity, activity.getString(ShareStringResources.instagram_notinstall_alert));
		}
	}

	private void shareToOther() {
		Intent it = new Intent();
		it.setAction(Intent.ACTION_SEND);
		it.setType("image/*");
		it.putExtra(Intent.EXTRA_STREAM, imageUri);
		// With no target package, a system chooser titled with the share_send_to string lets the
		// user pick any app that accepts an image.
		activity.startActivity(Intent.createChooser(it, activity.getResources().getText(ShareStringResources.share_send_to)));
	}

	private void shareToTwitter() {
		if (AppInstallChecker.isInstalled(activity, "com.twitter.android")) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "" + "#SweetSelfie");
			shareIntent.setPackage("com.twitter.android");
			activity.startActivity(shareIntent);
		} else {
			ToastHelper.showToast(activity, activity.getString(ShareStringResources.twitter_notinstall_alert));
		}
	}

	private void shareToWechat() {
		WechatShareHelper.getInstance(activity).shareToWechat(imagePath);
	}

	private void shareToSina(){
		
	}

	public void shareToWechatGroup() {
		WechatShareHelper.getInstance(activity).shareToWechatGroup(imagePath);
	}

	public void shareToPlatform(int platform) {
		// Nothing is shared or logged unless AppInstallChecker.canShare allows it for this
		// activity.
		if (AppInstallChecker.canShare(activity)) {
			HashMap<String, String> map = new HashMap<String, String>();
			// An unmatched code runs no handler but still logs share_event with an empty map; for
			// example 65541 has no case.
			switch(platform) {
				case 65536:
					shareToQqAvatar();
					map.put("share_item", "QQAvatar");
					break;
				case 65537:
					shareToQq();
					map.put("share_item", "QQ");
					break;
				case 65538:
					shareToWechat();
					map.put("share_item", "WECHAT");
					break;
				case 65539:
					shareToWechatGroup();
					map.put("share_item", "WECHATGP");
					break;
				case 65540:
					shareToSina();
					map.put("share_item", "SINA");
					break;
				case 65542:
					shareToQzone();
					map.put("share_item", "QZONE");
					break;
				case 65544:
					shareToFacebook();
					map.put("share_item", "FACEBOOK");
					break;
				case 65545:
					shareToTwitter();
					map.put("share_item", "TWITTER");
					break;
				case 65554:
					shareToInstagram();
					map.put("share_item", "INSTAGRAM");
					break;
				case 65557:
					shareToWhatsapp();
					map.put("share_item", "WHATSAPP");
					break;
				case 65556:
					shareToMessenger();
					map.put("share_item", "FBMESSENGER");
					break;
				case 65552:
					shareToOther();
					map.put("share_item", "OTHER");
					break;

			}
			// The event is logged after the handler returns, whether or not the target app was
			// installed.
			EventStats.onEvent(activity, "share_event", map);
		}
	}

	private void shareToMessenger() {
		if (AppInstallChecker.isInstalled(activity, "com.facebook.orca")){
			// Unlike Facebook, Messenger receives the Uri rather than a decoded bitmap.
			FacebookShareHelper.shareImageToMessenger(activity, imageUri);
		}else{
			ToastHelper.showToast(activity, activity.getString(ShareStringResources.messenger_notinstall_alert));
		}
	}

	private void shareToWhatsapp() {
		if (AppInstallChecker.isInstalled(activity, "com.whatsapp")){
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			// Unlike Instagram and Twitter, WhatsApp gets no caption text, only the image stream.
			shareIntent.setPackage("com.whatsapp");
			activity.startActivity(shareIntent);
		} else {
			ToastHelper.showToast(activity, activity.getString(ShareStringResources.whatsapp_notinstall_alert));
		}
	}
}
