/*
 * Click handler that dismisses the activity's dialog; a null dialog is ignored by dismissDialog.
 */
package com.melnetor.selfie;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final SettingActivity activity;

    DismissDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.closeDialog(activity, activity.dialog);
    }
}
