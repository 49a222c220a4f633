/*
 * Runnable that showProgressText posts one second after its most recent call. It hides both
 * strength bars and runs a 500 ms fade on them from full to zero opacity.
 */
package com.melnetor.selfie.capture;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

class  HideStrengthBarTask implements Runnable {
    final CaptureModeView mode ;

    HideStrengthBarTask(CaptureModeView mode) {
        this.mode= mode;
    }

    @Override
    public void run() {
        mode.leftStrengthBar.setVisibility(View.GONE);
        mode.rightStrengthBar.setVisibility(View.GONE);

        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        set.setFillEnabled(true);
        mode.leftStrengthBar.setAnimation(set);
        mode.rightStrengthBar.setAnimation(set);
        set.startNow();
    }
}
