/*
 * Shares a bundled drawable plus a fixed promotional text to the Twitter app through an
 * ACTION_SEND intent, or shows a not-installed toast when the app is absent. A single eagerly
 * created instance is reached through getInstance and holds no state.
 */
package com.cydelor.share.module.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cydelor.share.platform.ToastHelper;
import com.cydelor.share.ShareDrawableResources;
import com.cydelor.share.ShareStringResources;
import com.cydelor.share.platform.AppInstallChecker;

import java.util.List;

public class TwitterShareHelper {
    private static TwitterShareHelper sInstance = new TwitterShareHelper();
    private TwitterShareHelper () {
    }

    public static TwitterShareHelper getInstance() {
        return sInstance;
    }

	public boolean shareToTwitterApp(Activity context) {
		if(AppInstallChecker.isInstalled(context,"com.twitter.android")){
	        // The image is an android.resource Uri built from this app's package name and the
	        // drawable's id, so no file has to be written first.
	        Uri uri = Uri.parse("android.resource://"+context.getPackageName()+"/"+ ShareDrawableResources.share_twitter);
		    Intent intent = new Intent(Intent.ACTION_SEND);
		    intent.setType("image/*");
            final PackageManager pm = context.getPackageManager();
            List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // The first resolved activity whose package starts with the Twitter package becomes
            // the explicit target; if none match, the intent stays implicit and Android resolves
            // it as usual.
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    break;
                }
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, "I find a cute selfie camera！ #SweetSelfie \n app Link:" +
                    "http://activities.example/apps.html?p=selfie");
            context.startActivity(intent);
            // Returns true once the intent is started and false only when the app is missing.
            return true;
		}else{
			ToastHelper.showToast(context,context.getString(ShareStringResources.twitter_notinstall_alert));
		}
		return false;
	}
}
