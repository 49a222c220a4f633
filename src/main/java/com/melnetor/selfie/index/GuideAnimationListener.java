/*
 * Animation callback whose end handler starts the activity's guide animation view and hides the
 * guide content layout with GONE; start and repeat do nothing.
 */
package com.melnetor.selfie.index;

import android.view.View;
import android.view.animation.Animation;

class GuideAnimationListener implements Animation.AnimationListener {

	GuideAnimationListener(IndexActivity activity) {
		mActivity = activity;
	}
	final IndexActivity mActivity;
	@Override
	public void onAnimationEnd(Animation animation) {
		mActivity.guideAnimView.startAnim();
		mActivity.guideContextView.setVisibility(View.GONE);
	}
	@Override
	public void onAnimationRepeat(Animation anim) {

	}
	@Override
	public void onAnimationStart(Animation anim) {
	}
};
