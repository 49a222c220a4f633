/*
 * Callbacks from the filter strip: a filter picked, or favorites grown.
 */
package com.melnetor.selfie.capture;

import com.melnetor.filter.FilterItem;

public interface FilterListListener {
    public void onFilterSelected(int position, FilterItem filter);

    public void onListChanged();
}
