/*
 * Hides the editor's progress text by setting it GONE and attaching a 500 ms fade-out with no
 * movement.
 */
package com.melnetor.selfie.editor;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.selfiecam.iawd.cosbook.R;

class ProgressTextHider implements Runnable {

    final EditorActivity activity;

    ProgressTextHider(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.edit_progress_text).setVisibility(View.GONE);

        Animation scale = new AlphaAnimation(1, 0);
        scale.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.setFillEnabled(true);
        activity.findViewById(R.id.edit_progress_text).setAnimation(set);
        set.startNow();
    }
}
