/*
 * Steps through the help hint on each tap, using the activity's isBusy flag as the step marker.
 * The first tap sets the flag, swaps in the horizontal image and text and starts the horizontal
 * bounce. A later tap hides the tapped view.
 */
package com.melnetor.selfie.camera;

import android.view.View;
import android.widget.TextView;

import com.selfiecam.iawd.cosbook.R;

class HelpHintClickListener implements View.OnClickListener {

    final CameraActivity activity;
    final TextView hintView;

    HelpHintClickListener(CameraActivity activity, TextView hintView) {
        this.activity = activity;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isBusy) {
            activity.isBusy = true;
            activity.helpImage.setImageResource(R.drawable.help_adjust_horiz);
            hintView.setText(activity.getString(R.string.help_guide_hint_horizontal));
            activity.helpImage.startAnimation(activity.horizontalBounceAnimation);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
