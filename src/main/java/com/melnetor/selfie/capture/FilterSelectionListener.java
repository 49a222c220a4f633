/*
 * Receives filter taps and list changes from the filter adapter and applies them to the capture
 * view.
 */
package com.melnetor.selfie.capture;

import com.melnetor.stats.EventStats;
import com.melnetor.filter.FilterItem;
import com.selfiecam.iawd.cosbook.R;

import java.util.HashMap;

class FilterSelectionListener implements FilterListListener {
    final CaptureModeView mode ;
    FilterSelectionListener(CaptureModeView mode) {
        this.mode= mode;
    }

    @Override
    public void onListChanged() {
        mode.filterListView.refresh();
    }

    @Override
    public void onFilterSelected(int index, FilterItem item) {
        // A locked filter opens the unlock dialog with its index instead of being applied, and
        // initViews selects that index once the reward is recorded.
        if( item.getUnlockType() == 1 ){
            mode.showShareUnlockDialog(mode.activity, R.string.share_to_unlock_filter_hint, index );
        }else {
            mode.settings.filterIndex = index;
            mode.filterView.setFilter(item, 0);
            // This is the same strength selectFilter uses, so both ways of choosing a filter start
            // at 0.7.
            mode.filterView.setStrength(0.7f);
            mode.showHint(item.getName(), 30);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("filter_name", item.getName());
            EventStats.onEvent( mode.settings.context, "camera_select_filter", params );
        }
    }
}
