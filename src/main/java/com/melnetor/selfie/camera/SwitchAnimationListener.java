/*
 * When the watched animation ends, starts the guide animation view and hides the guide context
 * layout; start and repeat events are ignored.
 */
package com.melnetor.selfie.camera;

import android.view.View;
import android.view.animation.Animation;

class SwitchAnimationListener implements Animation.AnimationListener {

    final CameraActivity activity;

    SwitchAnimationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.guideAnimView.startAnim();
        activity.guideContextLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
