/*
 * Keeps the egg wobbling. Each time a burst ends, it posts a WobbleRestartRunnable on the egg
 * view's handler to replay the same animation 2 seconds later.
 */
package com.melnetor.selfie.camera.display;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class WobbleListener implements Animation.AnimationListener {
	
	final EasterEggView eggView;
	final RotateAnimation animation;

	WobbleListener(EasterEggView view, RotateAnimation animation) {
		eggView = view;
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        eggView.getHandler().postDelayed(new WobbleRestartRunnable(this), 2000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
