/*
 * Click listener that dismisses whatever dialog the activity's dialog field holds at click time,
 * if any.
 */
package com.melnetor.selfie.index;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	DialogDismissListener(IndexActivity activity) {
		mActivity = activity;
	}
	final IndexActivity mActivity;
	@Override
	public void onClick(View v) {
		mActivity.dismissDialog(mActivity.dialog);
	}
};
