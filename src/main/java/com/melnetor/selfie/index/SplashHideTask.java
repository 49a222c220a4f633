/*
 * Runnable that hides the given splash image with GONE; IndexActivity posts it 1500 ms after
 * showing the logo.
 */
package com.melnetor.selfie.index;

import android.view.View;
import android.widget.ImageView;

class SplashHideTask implements Runnable {
	SplashHideTask(IndexActivity activity, ImageView imageView) {
		mActivity = activity;
		mImageView = imageView;
	}
	final IndexActivity mActivity;
	final ImageView mImageView;
	@Override
	public void run() {
		mImageView.setVisibility(View.GONE);
	}
}
