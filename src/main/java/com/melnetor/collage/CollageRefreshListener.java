/*
 * No arguments are passed, so the receiver must reread each item's lock type itself.
 */
package com.melnetor.collage;

/**
 * Told by CollageManager when the collages change (a collage reward was stored).
 */
public interface CollageRefreshListener {
	void refreshCollages();
}
