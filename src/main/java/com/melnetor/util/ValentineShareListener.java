/*
 * Callbacks that AppLaunchHelper.shareValentine calls back to back, onTriggered then onDismissed.
 */
package com.melnetor.util;

/**
 * Hears the valentine share start and close.
 */
public interface ValentineShareListener {
	void onTriggered();

	void onDismissed();
}
