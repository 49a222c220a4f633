/*
 * Lays a CollageItem's fractional cells into a frame fitted to the view and fills each cell with
 * its bitmap, cut around the centre to the cell's ratio. Touches are mapped back to cells with the
 * same geometry. drawCollage is shared by onDraw and save, so the saved JPEG has the on-screen
 * layout, scaled to a size taken from the photos. Setters that may run off the UI thread use
 * postInvalidate. A collage must be set before images are drawn or saved, and there must be no
 * more images than cells.
 */
package com.melnetor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws one photo per cell of a collage, each centre-cropped to its cell, optionally inside a white
 * border, with the selected cell outlined. The collage is as wide as the view (or as high, when
 * that is tighter), centred at the top. A tap on a cell is passed to the listener.
 */
public class CollageView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint selectPaint = new Paint();
	private CollageItem collage;
	private Bitmap[] images;
	private boolean border;
	private int selectedIndex = -1;
	private OnCollageClickListener listener;

	public CollageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectPaint.setColor(0xFFFFA000);
		selectPaint.setStyle(Paint.Style.STROKE);
		selectPaint.setStrokeWidth(4);
	}

	public void setCollage(CollageItem collage) {
		this.collage = collage;
		postInvalidate();
	}

	/**
	 * One bitmap per cell; may be called off the UI thread.
	 */
	public void setImages(Bitmap[] images) {
		this.images = images;
		postInvalidate();
	}

	public void setBorder(boolean border) {
		this.border = border;
		postInvalidate();
	}

	public boolean hasBorder() {
		return border;
	}

	/**
	 * -1 clears the selection.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		invalidate();
	}

	public void setOnCollageClickListener(OnCollageClickListener listener) {
		this.listener = listener;
	}

	private RectF frame() {
		// The height caps the width. In a 1000×900 view, ratio 1.5 gives w = min(1000, 1350) =
		// 1000 and a height of 666.7. Ratio 0.5 gives w = 450, leaving 275 px free on each side.
		float w = Math.min(getWidth(), getHeight() * collage.getAspectRatio());
		float left = (getWidth() - w) / 2;
		return new RectF(left, 0, left + w, w / collage.getAspectRatio());
	}

	/**
	 * Cell i inside frame. A border of width b shows at the frame's edges and between cells.
	 */
	private RectF cell(RectF frame, int i) {
		RectF c = collage.getCellRect(i);
		// b is 2% of the frame width. Each cell starts b after its fractional position, scaled
		// over the frame minus b, and ends at that position, so b shows at all edges and between
		// cells. In a 500 px frame b = 10, and a cell from 0 to 0.5 spans 10 to 245.
		float b = border ? frame.width() / 50 : 0, w = frame.width() - b, h = frame.height() - b;
		return new RectF(frame.left + b + c.left * w, frame.top + b + c.top * h,
				frame.left + c.right * w, frame.top + c.bottom * h);
	}

	private void drawCollage(Canvas canvas, RectF frame) {
		if (border) {
			paint.setColor(Color.WHITE);
			canvas.drawRect(frame, paint);
		}
		// The loop runs over images, not cells; a null array draws only the border.
		for (int i = 0; images != null && i < images.length; i++) {
			RectF r = cell(frame, i);
			Bitmap b = images[i];
			// s is the source pixels per view pixel on the tighter axis, so the cut fills the cell
			// without stretching. A 400×300 bitmap in a 100×100 cell gives s = 3 and a 300×300
			// region starting 50 px in from the left.
			float s = Math.min(b.getWidth() / r.width(), b.getHeight() / r.height());
			int w = (int) (r.width() * s), h = (int) (r.height() * s);
			int x = (b.getWidth() - w) / 2, y = (b.getHeight() - h) / 2;
			canvas.drawBitmap(b, new Rect(x, y, x + w, y + h), r, paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (collage == null) {
			return;
		}
		RectF frame = frame();
		drawCollage(canvas, frame);
		// The outline uses the same cell geometry, so it follows the border setting.
		if (selectedIndex >= 0) {
			canvas.drawRect(cell(frame, selectedIndex), selectPaint);
		}
	}

	private int cellAt(float x, float y) {
		for (int i = 0; collage != null && i < collage.getCellCount(); i++) {
			// The frame is recomputed for every cell, and cells are tested in order, so where
			// cells overlap the lower index wins.
			if (cell(frame(), i).contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A press selects the cell under it; lifting on a cell reports it. Touches outside the cells
	 * are not consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int i = cellAt(event.getX(), event.getY());
		if (i < 0) {
			// A press outside every cell returns false, so the rest of that gesture is not
			// delivered to this view.
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Moves over a cell are consumed with no effect. Lifting on a different cell from the
			// pressed one reports the cell lifted on.
			setSelectedIndex(i);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A listener must be set before the first lift on a cell.
			listener.onCollageClick(this, i);
		}
		return true;
	}

	/**
	 * Writes the collage as a JPEG, sized so the widest photo keeps its pixels, with the watermark
	 * (if any) in the lower right corner.
	 */
	public void save(String path, Bitmap watermark) {
		float width = 0;
		for (int i = 0; i < images.length; i++) {
			// Cell width is a fraction, so image width divided by it is the collage width that
			// keeps that image at 1:1. An 800 px image in a 0.5-wide cell asks for 1600 px, and
			// the largest such width wins.
			width = Math.max(width, images[i].getWidth() / collage.getCellRect(i).width());
		}
		// Sizes are truncated to whole pixels: width 1600 at ratio 1.5 gives a height of 1066.
		RectF frame = new RectF(0, 0, (int) width, (int) (width / collage.getAspectRatio()));
		Bitmap out = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// White fills wherever no cell or border is drawn, since the JPEG keeps no alpha.
		canvas.drawColor(Color.WHITE);
		drawCollage(canvas, frame);
		if (watermark != null) {
			// The watermark is a quarter of the width, keeps its own aspect ratio and sits a
			// fortieth of the width from the right and bottom edges. At 1600 wide that is 400 px
			// wide with a 40 px margin.
			float m = frame.width() / 40, w = frame.width() / 4, h = w * watermark.getHeight() / watermark.getWidth();
			canvas.drawBitmap(watermark, null,
					new RectF(frame.right - m - w, frame.bottom - m - h, frame.right - m, frame.bottom - m), paint);
		}
		try (FileOutputStream stream = new FileOutputStream(path)) {
			out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} catch (IOException e) {
			// A failed write is only logged, and the caller gets no sign of it.
			e.printStackTrace();
		}
		// Only the output bitmap is freed here; the cell images stay with the caller.
		out.recycle();
	}
}
