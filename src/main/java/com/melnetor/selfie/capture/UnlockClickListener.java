/*
 * Unlocks content through a share. When the device is online it asks the share helper to post
 * through the Twitter app, and on success logs an event, grants the unlock on the CaptureModeView
 * and dismisses its share dialog. Offline taps only show a network error toast.
 */
package com.melnetor.selfie.capture;

import android.app.Activity;
import android.view.View;

import com.melnetor.selfie.SettingActivity;
import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;
import com.cydelor.share.module.tools.TwitterShareHelper;
import com.cydelor.share.platform.AppInstallChecker;
import com.cydelor.share.platform.ToastHelper;

import java.util.HashMap;

class UnlockClickListener implements View.OnClickListener{
    final CaptureModeView dialog;
    final Activity activity;
    final int hintId;
    
    UnlockClickListener(CaptureModeView dialog, Activity activity, int hintId) {
        this.dialog = dialog;
        this.activity = activity;
        this.hintId = hintId;
    }
    
    @Override
    public void onClick(View view) {
        if (SettingActivity.isNetworkConnected(activity)) {
            TwitterShareHelper twitterHelper =  TwitterShareHelper.getInstance();
            boolean shareSucceed = twitterHelper.shareToTwitterApp(dialog.activity);
            // A failed share ends here: no event, reward or dismissal.
            if (shareSucceed) {
                HashMap<String, String> parameter = new HashMap<String, String>();
                // hintId picks the logged event_name; any other hint leaves the map empty, and the
                // event key is the same in every case.
                switch (hintId){
                    case R.string.share_to_unlock_collage_hint:
                        parameter.put("event_name", "share on twitter");
                        break;
                    case R.string.share_to_unlock_filter_hint:
                        parameter.put("event_name", "share on twitter to unlock filter");
                        break;
                }
                EventStats.onEvent(dialog.settings.context, "share_to_unlock_collage", parameter);
                // Sets the reward pending and then closes the share dialog.
                dialog.grantUnlockReward();
                dialog.shareDialog.dismiss();
            }
        }else {
            ToastHelper.showToast(activity, R.string.common_network_error);
        }
    }
}
