/*
 * When the guide is hidden, fades the guide layout out over 500 ms; AnimationEndHider then sets it
 * to GONE. The help view and its vertical bounce appear only when saveVersionIfChanged returns
 * true for help_camera.
 */
package com.melnetor.selfie.camera;

import android.view.View;
import android.view.animation.AlphaAnimation;

class HelpHintAnimator implements GuideAnimCallback {

    final CameraActivity activity;

    HelpHintAnimator(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideHidden() {
        AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
        fade.setDuration(500L);
        fade.setAnimationListener(new AnimationEndHider(this));
        activity.guideLayout.startAnimation(fade);
        if (activity.appConfig.saveVersionIfChanged("help_camera")) {
            activity.helpView.setVisibility(View.VISIBLE);
            activity.helpImage.startAnimation(activity.verticalBounceAnimation);
        }
    }
}
