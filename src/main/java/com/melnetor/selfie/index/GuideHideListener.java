/*
 * Guide animation callback that hides the activity's loading-guide layout with GONE once the guide
 * view reports it is hidden.
 */
package com.melnetor.selfie.index;

import android.view.View;

import com.melnetor.selfie.camera.GuideAnimCallback;

class GuideHideListener implements GuideAnimCallback {
	GuideHideListener(IndexActivity activity) {
		mActivity = activity;
	}
	final IndexActivity mActivity;
	
	@Override
	public void onGuideHidden() {
		mActivity.loadGuideView.setVisibility(View.GONE);
	}
}
