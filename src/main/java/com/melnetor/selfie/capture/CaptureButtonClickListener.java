/*
 * Dispatches taps on the beauty, filter and shuffle buttons of the capture screen; one listener
 * instance serves all three, and the view id tells them apart. The beauty and filter buttons each
 * toggle their own panel, and when theirs is already open they fall back to the shuffle panel.
 * Shuffle picks a random filter through selectFilter. Each of these three taps logs one analytics
 * event, and any other id logs nothing.
 */
package com.melnetor.selfie.capture;

import android.view.View;

import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;

import java.util.Random;

class CaptureButtonClickListener implements View.OnClickListener {
    final CaptureModeView mode ;

    CaptureButtonClickListener(CaptureModeView mode) {
        this.mode= mode;
    }

    @Override
    public void onClick(View v) {
        String event = null;
        switch (v.getId()) {
            case R.id.ctpercent:
                if ( mode.beautyLevelLayout.getVisibility() == View.VISIBLE) {
                    mode.showPanel(0);
                } else {
                    mode.showHint(mode.activity.getResources().getString(R.string.makeup_level_hint) + (mode.beautyLevel + 1), 20);
                    mode.showPanel(1);
                    // This is set after showPanel because showPanel calls hidePanels, which resets
                    // this button to its closed icon for the level.
                    mode.beautyButton.setImageResource(mode.beautyOpenIcons[mode.beautyLevel]);
                }

                event = "camera_click_beautify";
                break;
            case R.id.ctfilter:
                if ( mode.filterPanel.getVisibility() == View.VISIBLE) {
                    mode.showPanel(0);
                } else {
                    mode.showPanel(2);
                    // This is set after showPanel for the same reason: hidePanels resets the
                    // filter button to its selector drawable.
                    mode.filterButton.setImageResource(R.drawable.camera_filter_pressed);

                    View status = mode.rootView
                            .findViewById(R.id.tag_new_btn_filter);
                    if (status.getVisibility() == View.VISIBLE) {
                        status.setVisibility(View.GONE);
                        // initViews shows this badge according to settings.isVersionChanged for
                        // the same "filter_new" key.
                        mode.settings.saveVersion("filter_new");
                    }
                }
                event = "camera_click_filter";
                break;
            case R.id.ctshuffle:
                int len = mode.filterAdapter.size();
                // nextInt needs len above zero, so the adapter must hold at least one filter.
                // selectFilter with step 1 then moves forward past any locked filter.
                int random = new Random().nextInt(len);
                mode.selectFilter(random, 1);
                if (mode.filterPanel.getVisibility() == View.VISIBLE)
                    mode.showPanel(0);
                event = "camera_click_shuffle";
                break;
            default:
                break;
        }
        if (event != null)
            EventStats.onEvent(mode.settings.context, event);
    }
}
