/*
 * Hides the owner's guide layout once its fade-out animation ends, because an animation alone does
 * not change a view's visibility. Start and repeat events need no action.
 */
package com.melnetor.selfie.camera;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndHider implements Animation.AnimationListener {

    final HelpHintAnimator owner;

    AnimationEndHider(HelpHintAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.guideLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
