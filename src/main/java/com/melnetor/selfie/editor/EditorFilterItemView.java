/*
 * Filter list item whose indicator, when shown, is the seek-bar drawable set on the inherited
 * image and made visible.
 */
package com.melnetor.selfie.editor;

import android.content.Context;
import android.view.View;

import com.melnetor.filter.ui.FilterListItemView;
import com.selfiecam.iawd.cosbook.R;

public class EditorFilterItemView extends FilterListItemView {

	public EditorFilterItemView(Context context) {
		super(context);
	}
	
	@Override
	public void showIndicator() {
		indicatorImage.setImageResource(R.drawable.filter_item_seekbar);
    	indicatorImage.setVisibility(View.VISIBLE);
	}
}
