/*
 * Hides the pre-editor's save toast. It sets the view to GONE, then attaches a 150 ms animation
 * set that moves the view down from its position by the pixel equivalent of 100dp and fades it
 * from fully opaque to transparent.
 */
package com.melnetor.selfie.editor;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.melnetor.util.DensityUtil;
import com.selfiecam.iawd.cosbook.R;

class PreEditorToastHider implements Runnable {

    final PreEditorActivity activity;

    PreEditorToastHider(PreEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.pre_edit_save_toast_text).setVisibility(View.GONE);

        Animation translate = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                0,
                TranslateAnimation.ABSOLUTE,
                0,
                TranslateAnimation.ABSOLUTE,
                0.0f,
                TranslateAnimation.ABSOLUTE,
                DensityUtil.dpToPx(activity, 100.0f));

        Animation scale = new AlphaAnimation(1, 0);
        translate.setDuration(150);
        scale.setDuration(150);
        // true makes both animations share one interpolator, so the slide and the fade stay in
        // step over the same 150 ms.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(scale);
        set.setFillEnabled(true);
        activity.findViewById(R.id.pre_edit_save_toast_text).setAnimation(set);
        set.startNow();
    }
}
