/*
 * Handles a tap on one of the five beauty level buttons. It resets every level button to its
 * normal icon and marks the tapped one as pressed. It then applies the matching strength to the
 * filter view, stores the level in both the view and the camera config, shows a hint and logs an
 * analytics event.
 */
package com.melnetor.selfie.capture;

import android.view.View;

import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;

import java.util.HashMap;

class BeautyLevelClickListener implements View.OnClickListener {
    final CaptureModeView mode;
    final int level;

    BeautyLevelClickListener(CaptureModeView mode, int level) {
        this.mode = mode;
        this.level = level;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mode.beautyPressedIcons.length; i++)
            mode.beautyLevelButtons[i].setImageResource(mode.beautyNormalIcons[i]);
        // Strength grows in quarter steps from the button index: level 0 gives 0.0, level 2 gives
        // 0.5 and level 4 gives 1.0.
        float beautyStrength = 0.25f * (0 + level);
        mode.filterView.setBeauty(beautyStrength); //adjust the beauty strength
        mode.beautyLevelButtons[level].setImageResource(mode.beautyPressedIcons[level]); //set the button
        mode.beautyButton.setImageResource(mode.beautyOpenIcons[level]);
        mode.beautyLevel = level;
        mode.beautyConfig.setBeautyLevel(mode.beautyLevel);
        // The hint counts levels from one, so index 2 is shown as 3.
        mode.showHint(mode.activity.getResources().getString(R.string.makeup_level_hint) + (mode.beautyLevel + 1), 20);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("beauty_strength", "" + beautyStrength);
        EventStats.onEvent(mode.settings.context, "camera_select_beautify", map);
    }
}
