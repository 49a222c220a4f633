/*
 * Casts the inflated row root itself to FilterListItemView, in a field hiding the base
 * ViewHolder.itemView.
 */
package com.melnetor.selfie.capture;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnetor.filter.ui.FilterListItemView;

public class FilterViewHolder extends RecyclerView.ViewHolder {

  FilterListItemView itemView;
  FilterViewHolder(View view) {
    super(view);
    itemView = (FilterListItemView) view;
  }
}
