/*
 * Backs the filter strip with one sequence: favorite filters first, then every filter from
 * FilterManager's groups, so positions below favorites.size() are favorites and the rest map into
 * filters. Favorites live in a static list read once from a private file and written back by
 * saveFavorites. Each bound row's view id is set to its position; toggleFavorite renumbers the
 * rows in boundViews in place, and FilterItemClickListener reads those ids as positions.
 * New-filter badges come from a ';'-separated name string that clicks prune.
 */
package com.melnetor.selfie.capture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnetor.filter.FilterGroup;
import com.melnetor.filter.FilterItem;
import com.melnetor.filter.FilterManager;
import com.melnetor.filter.ui.FilterListItemView;
import com.melnetor.util.AppUtil;
import com.selfiecam.iawd.cosbook.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class  FilterAdapter extends RecyclerView.Adapter {

    /**
     * Every filter of every group in group order, so a favorite filter also has a row here below
     * the favorites section.
     */
    private List<FilterItem> filters = new ArrayList<FilterItem>();
    final Context context;
    private final LayoutInflater inflater;
    final FilterListListener listener;

    int selectedPosition = 0;
    /**
     * Static, so all adapters in the process share one favorites list and only the first instance
     * reads the file.
     */
    private static List<FilterItem> favorites = null;
    private String newFilterNames;
    /**
     * Rows currently bound; toggleFavorite walks them to renumber ids because only the changed row
     * is reported to the RecyclerView.
     */
    private LinkedHashSet<FilterListItemView> boundViews = new LinkedHashSet<FilterListItemView>();

    public FilterAdapter(Context context, String newFilterNames, FilterListListener listener) {
        for (FilterGroup group : FilterManager.getFilterGroups()){
            for (FilterItem item : group.getFilters()){
                filters.add(item);
            }
        }

        this.newFilterNames = newFilterNames;
        this.listener = listener;
        this.context = context;
        inflater = LayoutInflater.from(context);
        loadFavorites();
    }

    int getViewId(View view){
        return view.getId();
    }

    /**
     * Removes filter from favorites if present, else appends it, keeping each bound row's id equal
     * to its new position. Removing index 1 from 3 favorites: every bound view with id 1 or more
     * drops by one, then notifyItemRemoved(1). Adding to 2 favorites: views with id 2 or more rise
     * by one, the old last favorite (id 1) hides its divider, then notifyItemInserted(2).
     */
    void toggleFavorite(FilterListItemView itemView, FilterItem filter) {
        int currentPosition = favorites.indexOf(filter);
        int size = favorites.size();
        if (currentPosition > -1) {
            boolean shiftsLastItem = (currentPosition == size - 1) ;
            // True when the tap came from the favorites section, so the filter's duplicate row
            // lower down must also lose its star; the id test uses the old, undecremented id.
            boolean removesGroupItem = (itemView.getId() < size);
            for (FilterListItemView v : boundViews) {
                int id = v.getId();
                if (id >= currentPosition) {
                    if (removesGroupItem && id > size-1 && filter.equals(v.getTag())) {
                        v.setFavorite(false);
                    }
                    id--;
                    v.setId(id);
                } else if (shiftsLastItem && id == currentPosition - 1) {
                    if (id >= 0) {
                        v.showDivider();
                    }
                }
            }

            favorites.remove(filter);
            // Read after renumbering, so the selection follows the tapped row to its shifted id.
            selectedPosition = getViewId(itemView);
            itemView.setFavorite(false);
            notifyItemRemoved(currentPosition);
        } else {
            for (FilterListItemView v : boundViews) {
                int id = v.getId();
                if (id >= size) {
                    id++;
                    v.setId(id);
                } else if(id == size-1){
                    v.hideDivider();
                }
            }

            favorites.add(filter);
            selectedPosition = getViewId(itemView);
            itemView.setFavorite(true, true);
            notifyItemInserted(size);
            listener.onListChanged();
        }
    }

    void removeNewFilter(String name){
        // Rebuilds newFilterNames without name, each kept entry followed by ';': removing b from
        // a;b;c gives a;c;. Every occurrence is dropped; expects newFilterNames to be non-null.
        String[] names = newFilterNames.split(";");
        newFilterNames = "";
        for(int i = 0; i < names.length; i++){
            if(!names[i].equals(name)){
                newFilterNames += names[i]+";";
            }
        }
    }

    private void loadFavorites(){
        if(favorites == null)
        {
            favorites = new ArrayList<FilterItem>();
            FileInputStream in = null;
            InputStreamReader streamReader = null;
            BufferedReader reader = null;
            try {
                in =  context.openFileInput("favorite_filter_list");
                streamReader = new InputStreamReader(in);
                reader = new BufferedReader(streamReader);
                String line = null;
                favorites.clear();
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty()) break;
                    FilterItem item = new FilterItem(context, line);
                    favorites.add(item);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            finally {
                AppUtil.closeQuietly(reader);
                AppUtil.closeQuietly(streamReader);
                AppUtil.closeQuietly(in);
            }
        }
    }

    public int size(){
        return favorites.size() + filters.size();
    }

    public FilterItem getFilter(int position) {
        // Clamps position into 0..total-1, then maps it: with 2 favorites, position 1 is
        // favorites.get(1) and position 5 is filters.get(3).
        if (position < 0) {
            position = 0;
        }
        if (position >= favorites.size() + filters.size()) {
            position = favorites.size() + filters.size() -1;
        }
        int size = favorites.size();
        return position < size ?
                favorites.get(position):
                filters.get(position - size);
    }

    public FilterViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.filter_item, parent, false);
        return new FilterViewHolder(itemView);
    }

    public void releaseHolder(FilterViewHolder holder) {
        super.onViewRecycled(holder);
        // Forgets the recycled row so toggleFavorite stops renumbering a view the RecyclerView may
        // rebind elsewhere.
        boundViews.remove(holder.itemView);
    }

    public void bindItemHolder(FilterViewHolder holder, int position) {
        FilterItem filter = getFilter(position);
        holder.itemView.setFilterName(filter.getDisplayName());
        holder.itemView.setFilterThumb(filter.getThumbnail());
        holder.itemView.setTag(filter);
        // The id doubles as the row's position for toggleFavorite and FilterItemClickListener.
        holder.itemView.setId(position);
        holder.itemView.setFilter(filter);
        holder.itemView.setFavorite(favorites.contains(filter));
        if (selectedPosition == position) {
            holder.itemView.showSelected();
        } else {
            holder.itemView.hideSelected();
        }
        // The divider closes the favorites section; with no favorites the test is position == -1
        // and never matches.
        if (position == favorites.size() - 1) {
            holder.itemView.showDivider();
        } else {
            holder.itemView.hideDivider();
        }
        if (filter.getType() == 1) {
            holder.itemView.showSpecialMark();
        } else {
            holder.itemView.hideSpecialMark();
        }
        // A filter counts as new when its name is one of the ";"-separated newFilterNames.
        if (newFilterNames != null && filter.getName() != null && (";" + newFilterNames + ";").contains(";" + filter.getName() + ";")) {
            holder.itemView.setAsNew();
        } else {
            holder.itemView.clearNewFlag();
        }

        holder.itemView.setOnClickListener(new FilterItemClickListener(this));

        if (!boundViews.contains(holder.itemView)) {
            boundViews.add(holder.itemView);
        }
    }

    public void setNewFilterNames(String names) {
        newFilterNames = names;
        notifyDataSetChanged();
    }

    public FilterItem getSelectedFilter() {
        return getFilter(getSelectedPosition());
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void saveFavorites(){
        FileOutputStream out = null;
        OutputStreamWriter streamWriter = null;
        try {
            // MODE_PRIVATE replaces the file; one path per line in list order, the format
            // loadFavorites reads back. Errors are only printed.
            out = context.openFileOutput("favorite_filter_list", Context.MODE_PRIVATE);
            streamWriter = new OutputStreamWriter(out);
            for (FilterItem item : favorites) {
                streamWriter.write(item.getPath());
                streamWriter.write('\n');
            }
        }catch(Exception e1){
            e1.printStackTrace();
        }
        finally {
            AppUtil.closeQuietly(streamWriter);
            AppUtil.closeQuietly(out);
        }
    }

    @Override
    public int getItemCount() {
        return favorites.size() + filters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((FilterViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((FilterViewHolder)holder);
    }
}
