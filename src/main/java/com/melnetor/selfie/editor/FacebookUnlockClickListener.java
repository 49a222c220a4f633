/*
 * Handles the Facebook button in the unlock dialog. When the network is up, it shares a link,
 * records share state 2, restores the filter, closes the dialog and logs the unlock event. Unlike
 * the Twitter and WeChat listeners, it does not check whether the share succeeded before
 * unlocking. Offline, it only shows a toast and leaves the dialog open.
 */
package com.melnetor.selfie.editor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melnetor.selfie.SettingActivity;
import com.melnetor.stats.EventStats;
import com.melnetor.util.AppLaunchHelper;
import com.selfiecam.iawd.cosbook.R;
import com.cydelor.share.module.tools.FacebookShareHelper;
import com.cydelor.share.platform.AppInstallChecker;
import com.cydelor.share.platform.ToastHelper;

import java.util.HashMap;

class FacebookUnlockClickListener implements View.OnClickListener {

    final EditorActivity editor;
    final Activity activity;
    final Dialog dialog;

    FacebookUnlockClickListener(EditorActivity editor, Activity activity, Dialog dialog) {
        this.editor = editor;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (SettingActivity.isNetworkConnected(activity)) {
            FacebookShareHelper.shareLinkToFacebook(activity);
            AppLaunchHelper.setShareState(activity, 2);
            editor.restoreFilter();
            dialog.dismiss();
            HashMap<String, String> map = new HashMap<>();
            map.put("event_name", "share on facebook to unlock filter");
            // The same event name is used by all three unlock listeners; only the event_name value
            // tells the platforms apart.
            EventStats.onEvent(editor.getApplicationContext(), "share_to_unlock_collage", map);
        } else {
            ToastHelper.showToast(activity, R.string.common_network_error);
        }
    }
}
