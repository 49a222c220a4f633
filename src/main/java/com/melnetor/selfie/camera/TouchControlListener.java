package com.melnetor.selfie.camera;

/**
 * Gestures reported by TouchControlView.
 */
public interface TouchControlListener {
	/** Vertical drag: step is the drag's share of the view height, up positive. */
	void onBrightnessChange(float step, boolean withAnimation);

	/** Horizontal fling: 1 next filter, -1 previous. */
	void onFilterSwipe(int direction);

	void onSingleTapUp();

	void onDoubleTap();
}
