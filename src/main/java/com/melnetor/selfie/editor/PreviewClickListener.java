/*
 * Routes clicks on the preview panel's buttons (save, share, back, and the blur and vignette
 * toggles) and logs an analytics event for each of them except save. Save sets the panel's
 * clickLocked flag, and this listener ignores every click while that flag stays set.
 */
package com.melnetor.selfie.editor;

import android.view.View;

import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;

import java.util.HashMap;

class PreviewClickListener implements View.OnClickListener {
    final PreviewPanel panel;
    
    PreviewClickListener(PreviewPanel panel)
    {
        this.panel = panel;
    }
    
    public void onClick(View v) {
        if (panel.clickLocked) {
            return;
        }

        String event = null;
        HashMap<String, String> kv = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.takePic:
                // Locking first keeps a second tap from starting another save while this one runs.
                panel.clickLocked = true;
                ((PreEditorActivity) panel.activity).savePhoto(new ShowSaveToastCallback(this));
                event = null;
                break;

            case R.id.ctblur:
                // Blur works as an on/off switch: below 0.5 it turns fully on at 1.0 with an
                // opening hint, otherwise it turns fully off at 0.0.
                if (panel.filterView.getBlur() < 0.5f) {
                    panel.showHint(panel.activity.getResources().getString(R.string.blur_hint_open), 25);
                    panel.filterView.setBlur(1.0f);
                    panel.blurButton.setImageResource(R.drawable.blur_pressed);
                } else {
                    panel.filterView.setBlur(0.0f);
                    panel.blurButton.setImageResource(R.drawable.blur_selector);
                    panel.showHint(panel.activity.getResources().getString(R.string.blur_hint_close), 25);
                }
                event = "preview_click_blur";
                break;

            case R.id.ctvignette:
                // Vignette toggles around 0.5 in the same way as blur.
                if (panel.filterView.getVignette() < 0.5f) {
                    panel.showHint(panel.activity.getResources().getString(R.string.vignette_hint_open), 25);
                    panel.filterView.setVignette(1.0f);
                    panel.vignetteButton.setImageResource(R.drawable.vignette_pressed);
                } else {
                    panel.showHint(panel.activity.getResources().getString(R.string.vignette_hint_close), 25);
                    panel.filterView.setVignette(0.0f);
                    panel.vignetteButton.setImageResource(R.drawable.shade_corner_selector);
                }
                event = "preview_click_vignette";
                break;

            case R.id.back_image:
                panel.activity.finish();
                event = "preview_click_back";
                break;
            case R.id.share_image:
                panel.shareImage();
                event = "preview_click_share";
                break;
            
            default:
                break;
        }

        // Save leaves event null, so only the other buttons are logged here; savePhoto logs its
        // own event.
        if (event != null) {
            // Analytics.
            EventStats.onEvent(panel.settings.context, event);
        }
    }
}
