/*
 * Callback that CollageListItemView calls on a tap, choosing the method by the item's current lock
 * type.
 */
package com.melnetor.collage;

/**
 * Receives taps on the collage list: a free collage is selected, a locked one asks to be unlocked.
 */
public interface CollageProvider {
	void onCollageSelected(CollageItem item);

	void onCollageLocked(CollageItem item);
}
