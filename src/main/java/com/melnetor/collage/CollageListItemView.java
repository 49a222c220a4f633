/*
 * ImageView for one collage in the list. setCollage draws the collage's preview with no cell
 * highlighted and dims it to 40% alpha while it is locked. handleClick routes a tap to the
 * provider's selected or locked callback by the current lock type. onDraw adds the outline while
 * the view's selected state is set.
 */
package com.melnetor.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * One entry of the collage list: the collage's preview, dimmed while locked, outlined while
 * selected.
 */
public class CollageListItemView extends ImageView {
	private final Paint selectPaint = new Paint();
	private CollageItem item;
	private CollageProvider provider;

	public CollageListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectPaint.setColor(0xFFFFA000);
		selectPaint.setStyle(Paint.Style.STROKE);
		selectPaint.setStrokeWidth(4);
	}

	public void setCollage(CollageItem item, CollageProvider provider) {
		this.item = item;
		this.provider = provider;
		setImageBitmap(item.getPreviewBitmap(-1));
		// Alpha is set only here, so after an unlock the collage must be set again to lift the
		// dimming.
		setAlpha(isLocked() ? 0.4f : 1f);
	}

	/**
	 * The view whose selected state marks the current collage: this one.
	 */
	public View getContentView() {
		return this;
	}

	public boolean isLocked() {
		return item.getLockType() != 0;
	}

	public void handleClick() {
		if (isLocked()) {
			provider.onCollageLocked(item);
		} else {
			provider.onCollageSelected(item);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			// Inset by half of the 4 px stroke so the whole outline lies inside the view.
			canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, selectPaint);
		}
	}
}
