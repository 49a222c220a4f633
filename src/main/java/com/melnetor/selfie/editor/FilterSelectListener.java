/*
 * Reacts to the editor's filter list: a list change refreshes it, and a selection either applies
 * the filter or, for a locked one, opens the share-to-unlock dialog.
 */
package com.melnetor.selfie.editor;

import com.melnetor.filter.FilterItem;
import com.melnetor.stats.EventStats;
import com.melnetor.selfie.capture.FilterListListener;
import com.selfiecam.iawd.cosbook.R;

import java.util.HashMap;

class FilterSelectListener implements FilterListListener {

    final EditorActivity activity;

    FilterSelectListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListChanged() {
        activity.filterList.refresh();
    }

    @Override
    public void onFilterSelected(int position, FilterItem item) {
        if (item.getUnlockType() == 1) { //locked
            activity.showUnlockDialog(activity, R.string.share_to_unlock_filter_hint);
            // The filter view is left unchanged; only the chosen position is stored in
            // filterIndex.
            activity.filterIndex = position;
        } else {
            activity.filterView.setFilter(item, 0);
            // The stored strength is divided by 100 to get a fraction, so 75 becomes 0.75.
            activity.filterView.setStrength(activity.getFilterStrength() / 100.0F);
            activity.showProgressText(item.getName());

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("filter_name", item.getName());
            EventStats.onEvent(activity.getApplicationContext(), "camera_select_filter", map);
        }
    }
}
