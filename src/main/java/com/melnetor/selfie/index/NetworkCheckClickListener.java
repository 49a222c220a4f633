/*
 * Click listener that first dismisses the activity's current dialog, if any, then shows a toast
 * when there is no network.
 */
package com.melnetor.selfie.index;

import android.view.View;

class NetworkCheckClickListener implements View.OnClickListener {
	NetworkCheckClickListener(IndexActivity activity) {
		mActivity = activity;
	}
	final IndexActivity mActivity;
	@Override
	public void onClick(View v) {
		mActivity.dismissDialog(mActivity.dialog);
		mActivity.checkNetwork();
	}
};
