/*
 * Click handler that dismisses the activity's dialog, if any, then shows a network-error toast
 * when no network is connected.
 */
package com.melnetor.selfie;

import android.view.View;

class DismissDialogCheckListener implements View.OnClickListener {

    final SettingActivity activity;

    DismissDialogCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.closeDialog(activity, activity.dialog);
        activity.checkNetwork();
    }
}
