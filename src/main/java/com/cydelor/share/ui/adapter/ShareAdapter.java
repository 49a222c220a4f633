/*
 * Backs a share grid with a fixed table of platforms shared by all instances. Each cell is
 * inflated from share_item and filled with the item's icon and label. setMoreEnabled switches the
 * last entry off or on and asks the grid to redraw.
 */
package com.cydelor.share.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelor.share.module.ShareItem;
import com.selfiecam.iawd.cosbook.R;

/**
 * The platforms of the share grids. "Other" (the system chooser) is last, so hiding it drops the
 * last item.
 */
public class ShareAdapter extends BaseAdapter {
	/**
	 * Table order is grid order. The first field is the code handed to shareToPlatform, so it must
	 * match what the dispatcher expects. The entry hidden by setMoreEnabled must stay last.
	 */
	private static final ShareItem[] ITEMS = {
			new ShareItem(65544, R.drawable.share_facebook, R.string.share_label_facebook),
			new ShareItem(65556, R.drawable.share_messenger, R.string.share_label_messenger),
			new ShareItem(65554, R.drawable.share_instagram, R.string.share_label_instagram),
			new ShareItem(65545, R.drawable.share_twitter, R.string.share_label_twitter),
			new ShareItem(65557, R.drawable.share_whatsapp, R.string.share_label_whatsapp),
			new ShareItem(65538, R.drawable.share_wechat, R.string.share_label_wechat),
			new ShareItem(65539, R.drawable.share_moments, R.string.share_label_moments),
			new ShareItem(65552, R.drawable.share_other, R.string.share_label_other) };

	private final Context context;
	private boolean moreEnabled = true;

	public ShareAdapter(Context context) {
		this.context = context;
	}

	public void setMoreEnabled(boolean enabled) {
		moreEnabled = enabled;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With eight entries the count is 8, or 7 with the last one hidden. The grid only asks for
		// positions below the count, so the hidden entry is never reached through getItem.
		return moreEnabled ? ITEMS.length : ITEMS.length - 1;
	}

	@Override
	public ShareItem getItem(int position) {
		return ITEMS[position];
	}

	@Override
	public long getItemId(int position) {
		// The platform code doubles as the stable item id.
		return ITEMS[position].getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, and the icon and label are always reset, so no content from
		// another position remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.share_item_icon)).setImageResource(ITEMS[position].getIcon());
		((TextView) convertView.findViewById(R.id.share_item_label)).setText(ITEMS[position].getLabel());
		return convertView;
	}
}
