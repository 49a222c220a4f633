/*
 * Gives the share module the app's Twitter share icon as a static, non-final id.
 */
package com.cydelor.share;

import com.selfiecam.iawd.cosbook.R;

/**
 * The app's drawable ids used by the share module.
 */
public class ShareDrawableResources {
	public static int share_twitter = R.drawable.share_twitter;
}
