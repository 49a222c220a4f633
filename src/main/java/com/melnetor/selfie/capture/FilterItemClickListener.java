/*
 * Turns a tap on a filter row into a selection or a favorite toggle. For type 0 filters it first
 * clears a pending new badge, dropping the name from the adapter and recording it as seen. A
 * pressed row then toggles its favorite; otherwise the row's id becomes the selection and, if
 * within the adapter's range, is reported to the listener with a full refresh.
 */
package com.melnetor.selfie.capture;

import android.view.View;

import com.melnetor.filter.FilterItem;
import com.melnetor.filter.ui.FilterListItemView;
import com.melnetor.util.AppLaunchHelper;

class FilterItemClickListener implements View.OnClickListener{
    final FilterAdapter adapter;

    FilterItemClickListener(FilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FilterListItemView itemView = (FilterListItemView) v;
        FilterItem filterItem = (FilterItem)itemView.getTag();
        if(filterItem.getType() == 0){
            if(itemView.clearNewFlag())
            {
                adapter.removeNewFilter(filterItem.getName());
                AppLaunchHelper.markFilterSeen(adapter.context, filterItem.getName());
            }
            if (itemView.isPressed()) {
                adapter.toggleFavorite(itemView, filterItem);
            }
            else {
                // Stored before the range check, so an out-of-range id still sets the selection
                // but skips the callback and refresh.
                adapter.selectedPosition = adapter.getViewId(itemView);
                int iflt = v.getId();
                if(iflt < 0 || iflt > adapter.size()-1){
                    return;
                }
                else {
                    adapter.listener.onFilterSelected(v.getId(), filterItem);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        else {
            // Other types go straight to the listener, with no selection or badge handling.
            adapter.listener.onFilterSelected(v.getId(), filterItem);
        }
    }
}
