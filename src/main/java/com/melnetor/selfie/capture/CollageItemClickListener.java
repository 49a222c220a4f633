/*
 * Handles a tap on a collage row: an unlocked row becomes the adapter's selection, every tap still
 * reaches the view's handleClick, and the whole list is rebound so the highlight moves.
 */
package com.melnetor.selfie.capture;

import android.view.View;

import com.melnetor.collage.CollageListItemView;

class CollageItemClickListener implements View.OnClickListener{
    final CollageAdapter adapter;
    final int position;

    CollageItemClickListener(CollageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(!((CollageListItemView)view).isLocked()){
            adapter.selectedPosition = position;
        }
        ((CollageListItemView)view).handleClick();
        adapter.notifyDataSetChanged();
    }
}
