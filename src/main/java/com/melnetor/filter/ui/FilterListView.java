package com.melnetor.filter.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The horizontal filter list.
 */
public class FilterListView extends RecyclerView {

    public FilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Binds every item again, after the favourites changed.
     */
    public void refresh() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Scrolls the item at position into view; the adapter keeps the selection.
     */
    public void selectPosition(int position) {
        scrollToPosition(position);
    }
}
