/*
 * Caches the CollageListItemView found by id in an inflated collage row, in a field that hides the
 * base ViewHolder.itemView.
 */
package com.melnetor.selfie.capture;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnetor.collage.CollageListItemView;
import com.selfiecam.iawd.cosbook.R;

public class CollageViewHolder extends RecyclerView.ViewHolder {
    CollageListItemView itemView ;
    CollageViewHolder(View view) {
        super(view);
        itemView = (CollageListItemView)view.findViewById(R.id.collage_item_view);
    }
}
