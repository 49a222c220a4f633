/*
 * Feeds a RecyclerView with collage layouts and keeps one highlighted row. The RecyclerView
 * callbacks delegate to createItemHolder and bindItemHolder. Binding hands each CollageItem to its
 * CollageListItemView, marks the row at selectedPosition as selected and attaches a
 * CollageItemClickListener that writes back into selectedPosition.
 */
package com.melnetor.selfie.capture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnetor.collage.CollageItem;
import com.melnetor.collage.CollageProvider;
import com.selfiecam.iawd.cosbook.R;

import java.util.ArrayList;
import java.util.List;

public class CollageAdapter extends RecyclerView.Adapter {
    private List<CollageItem> items = new ArrayList<CollageItem>();
    private final Context context;
    private final LayoutInflater inflater;
    private final CollageProvider collageProvider;
    /**
     * Index of the highlighted row; package-visible so CollageItemClickListener can change it
     * before asking for a full rebind.
     */
    int selectedPosition = 0;

    public CollageAdapter(Context context, List<CollageItem> items, int selectedPosition, CollageProvider collageProvider){
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.collageProvider = collageProvider;
        this.selectedPosition = selectedPosition;
    }

    public CollageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.collage_item, parent, false);
        return new CollageViewHolder(itemView);
    }

    public void bindItemHolder(final CollageViewHolder holder, int position) {
        // holder.itemView is CollageViewHolder's own field, the CollageListItemView found inside
        // the row, not the row root.
        holder.itemView.setCollage((CollageItem)items.get(position), collageProvider);
        holder.itemView.setTag(items.get(position));
        if(position == this.selectedPosition){
            holder.itemView.getContentView().setSelected(true);
        }else{
            holder.itemView.getContentView().setSelected(false);
        }
        // A fresh listener on each bind captures this position, so a recycled view reports the
        // position it was last bound to.
        holder.itemView.setOnClickListener(new CollageItemClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        // The constructor keeps the caller's list as given, so a null list yields zero rows.
        return items == null? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((CollageViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
