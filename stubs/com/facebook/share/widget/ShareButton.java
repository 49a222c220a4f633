package com.facebook.share.widget;

import android.content.Context;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's ShareButton. The Facebook service is not available here, so a
 * click shares nothing.
 */
public class ShareButton extends View {

	public ShareButton(Context context) {
		super(context);
	}

	/**
	 * Both overloads drop the content the SDK's button would share.
	 */
	public void setShareContent(ShareLinkContent content) {
	}

	public void setShareContent(SharePhotoContent content) {
	}
}
