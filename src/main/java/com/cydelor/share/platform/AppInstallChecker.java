/*
 * Static checks made before sharing: whether a package is installed, by asking the package manager
 * for its info, and whether the calling activity is still alive.
 */
package com.cydelor.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallChecker {

	public static boolean isInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * A share starts only from an activity that is not finishing.
	 */
	public static boolean canShare(Activity activity) {
		return !activity.isFinishing();
	}
}
