package com.melnetor.selfie.capture;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

/**
 * Posted 1 s after the last hint or progress text. It hides the progress overlay, then starts a
 * 500 ms fade-out on it.
 */
class HideProgressTask implements Runnable {
    final CaptureModeView mode;

    HideProgressTask(CaptureModeView mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        mode.progressLayout.setVisibility(View.GONE);
        mode.progressText.setVisibility(View.GONE);
        mode.lightImage.setVisibility(View.GONE);

        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        set.setFillEnabled(true);
        mode.progressLayout.setAnimation(set);
        set.startNow();
    }
}
