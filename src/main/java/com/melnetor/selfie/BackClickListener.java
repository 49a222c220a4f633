/*
 * Click handler that closes the given SettingActivity and plays the backward slide, matching the
 * back-key handling in SettingActivity.
 */
package com.melnetor.selfie;

import android.view.View;

import com.selfiecam.iawd.cosbook.R;

class BackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    BackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_back,R.anim.slide_out_back);
    }
}
