/*
 * Called on lift with the view and the index of the lifted cell.
 */
package com.melnetor.collage;

/**
 * Told which cell of a CollageView was tapped.
 */
public interface OnCollageClickListener {
	void onCollageClick(CollageView view, int position);
}
