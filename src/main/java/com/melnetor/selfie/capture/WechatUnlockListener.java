/*
 * Handles the WeChat button of the share-to-unlock dialog. With a network and an available WeChat
 * helper, it logs an event, records the unlock reward and closes the share dialog. Without a
 * network it shows an error toast. With a network but no WeChat it does nothing, and the dialog
 * stays open.
 */
package com.melnetor.selfie.capture;

import android.app.Activity;
import android.view.View;

import com.melnetor.selfie.SettingActivity;
import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;
import com.cydelor.share.module.tools.WechatShareHelper;
import com.cydelor.share.platform.AppInstallChecker;
import com.cydelor.share.platform.ToastHelper;

import java.util.HashMap;

class WechatUnlockListener implements View.OnClickListener {
    final CaptureModeView mode ;
    final Activity activity ;
    final int unlockType ;

    WechatUnlockListener(CaptureModeView mode, Activity act, int type) {
        this.mode= mode;
        activity = act;
        unlockType = type;
    }

    @Override
    public void onClick(View view) {
        if( SettingActivity.isNetworkConnected(activity) ){
            if( WechatShareHelper.getInstance( mode.activity.getApplicationContext() ).isAvailable() ) {
                HashMap<String, String> lHashMap = new HashMap<String, String>();
                // Only the two unlock hints set an event name; the event id is the same for
                // collage and filter unlocks.
                switch (unlockType){
                    case R.string.share_to_unlock_collage_hint:
                        lHashMap.put("event_name", "share on wechat");
                        break;
                    case R.string.share_to_unlock_filter_hint:
                        lHashMap.put("event_name", "share on wechat to unlock filter");
                        break;
                }

                EventStats.onEvent(mode.settings.context, "share_to_unlock_collage", lHashMap);
                // Sets unlockStep to 1 so that initViews applies the reward later.
                mode.grantUnlockReward();
                mode.shareDialog.dismiss();
            }
        }else{
            ToastHelper.showToast( activity, R.string.common_network_error);
        }
    }
}
