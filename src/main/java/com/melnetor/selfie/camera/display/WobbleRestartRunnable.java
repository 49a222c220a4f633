/*
 * Restarts the stored wobble animation on the egg image, closing the repeat loop.
 */
package com.melnetor.selfie.camera.display;

class WobbleRestartRunnable implements Runnable {
	
	final WobbleListener listener;

	WobbleRestartRunnable(WobbleListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
        listener.eggView.eggImage.startAnimation(listener.animation);
	}
}
