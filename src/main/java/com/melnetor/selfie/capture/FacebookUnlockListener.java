/*
 * Handles the Facebook button of the share-to-unlock dialog. With a network it shows the
 * connecting dialog, starts a link share, logs an event, records the unlock reward and closes the
 * share dialog. Without a network it shows an error toast and leaves the dialog open.
 */
package com.melnetor.selfie.capture;

import android.app.Activity;
import android.view.View;

import com.melnetor.selfie.SettingActivity;
import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;
import com.cydelor.share.module.tools.FacebookShareHelper;
import com.cydelor.share.platform.AppInstallChecker;
import com.cydelor.share.platform.ToastHelper;

import java.util.HashMap;

class FacebookUnlockListener implements View.OnClickListener {
    final CaptureModeView mode ;
    final Activity activity ;
    /**
     * The string resource id of the dialog hint; it is used only to choose the logged event name.
     */
    final int unlockType ;
    FacebookUnlockListener(CaptureModeView mode, Activity act, int type) {
        this.mode= mode;
        activity = act;
        unlockType = type;
    }

    @Override
    public void onClick(View v) {
        if( SettingActivity.isNetworkConnected(activity) ){
            mode.showFacebookConnecting();
            FacebookShareHelper.shareLinkToFacebook(activity);

            HashMap<String, String> lHashMap = new HashMap<String, String>();
            // Any other type leaves the map empty, and both kinds are logged under the same event
            // id.
            switch ( unlockType ){
                case R.string.share_to_unlock_collage_hint:
                    lHashMap.put("event_name", "share on facebook");
                    break;
                case R.string.share_to_unlock_filter_hint:
                    lHashMap.put("event_name", "share on facebook to unlock filter");
                    break;
            }

            EventStats.onEvent(mode.settings.context, "share_to_unlock_collage", lHashMap);
            // Sets unlockStep to 1 so that initViews applies the reward later.
            mode.grantUnlockReward();
            mode.shareDialog.dismiss();
        }else{
            ToastHelper.showToast( activity, R.string.common_network_error);
        }
    }
}
