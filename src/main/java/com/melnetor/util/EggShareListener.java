/*
 * Callbacks that AppLaunchHelper.shareEgg calls back to back, onTriggered then onDismissed.
 */
package com.melnetor.util;

/**
 * Hears the easter-egg share start and close.
 */
public interface EggShareListener {
	void onTriggered();

	void onDismissed();
}
