/*
 * Loads one collage layout by scanning every row of the asset list and keeping the fields of the
 * row whose first field equals its path. It then serves that layout's geometry, its emoji bitmaps
 * and a small preview. Bitmaps are decoded or drawn on every call rather than kept. The lock type
 * read from the row gives way to a stored reward flag. CollageManager builds one item per row
 * through the same readRows.
 */
package com.melnetor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * One collage layout, read from the line of assets/collage/collages.txt whose first field is its
 * path: aspect ratio (width/height), lock type, emoji ids per cell ("-" for none) and its cells as
 * left,top,right,bottom in 0..1 of the collage.
 */
public class CollageItem {
	private final Context context;
	private final String path;
	private float aspectRatio;
	private int lockType;
	private String[] emojis;
	private RectF[] cells;

	public CollageItem(Context context, String path) {
		this.context = context;
		this.path = path;
		// Every row is checked even after a match, so with duplicate paths the last matching row
		// wins. With no match, the fields keep their defaults: cells null, ratio 0.
		for (String[] f : readRows(context)) {
			if (f[0].equals(path)) {
				aspectRatio = Float.parseFloat(f[1]);
				lockType = Integer.parseInt(f[2]);
				emojis = f[3].equals("-") ? null : f[3].split(",");
				// Fields after the fourth are cells, so a row of 7 fields has 3 cells, each given
				// as four comma-separated numbers.
				cells = new RectF[f.length - 4];
				for (int i = 0; i < cells.length; i++) {
					String[] r = f[i + 4].split(",");
					cells[i] = new RectF(Float.parseFloat(r[0]), Float.parseFloat(r[1]),
							Float.parseFloat(r[2]), Float.parseFloat(r[3]));
				}
			}
		}
	}

	/**
	 * The fields of every collage line, in file order; lines starting with '#' are comments.
	 */
	static ArrayList<String[]> readRows(Context context) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("collage/collages.txt")));
			for (String line; (line = reader.readLine()) != null; ) {
				if (!line.startsWith("#")) {
					// Runs of whitespace separate fields, so commas inside a field keep its four
					// numbers together. A blank line is not skipped and yields one empty field.
					rows.add(line.trim().split("\\s+"));
				}
			}
			reader.close();
		} catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked exception, so callers need not
			// declare IOException.
			throw new RuntimeException(e);
		}
		return rows;
	}

	public String getPath() {
		return path;
	}

	public float getAspectRatio() {
		return aspectRatio;
	}

	public int getCellCount() {
		return cells.length;
	}

	/**
	 * Cell i in 0..1 of the collage; not to be changed.
	 */
	public RectF getCellRect(int i) {
		return cells[i];
	}

	/**
	 * Width over height of cell i; 0.75 is 3:4.
	 */
	public float getCellRatio(int i) {
		// Cell sides are fractions of the collage, so multiplying by the collage ratio restores
		// true proportions: a cell 0.5 wide and 1 high in a 1.5 collage gives 0.5 / 1 × 1.5 =
		// 0.75.
		return cells[i].width() / cells[i].height() * aspectRatio;
	}

	/**
	 * 1 = share to unlock, until the collage reward is stored; then 0.
	 */
	public int getLockType() {
		// The flag is read on every call from the "isCollageUnlocked" preferences, the file
		// CollageManager watches. Lock types other than 1 are returned unchanged.
		if (lockType == 1 && context.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE)
				.getBoolean("isCollageFaceBookUnlocked", false)) {
			return 0;
		}
		return lockType;
	}

	/**
	 * Emoji ids, one per cell, or null when the collage has none.
	 */
	public String[] getEmojis() {
		return emojis;
	}

	public Bitmap getEmoji(int i) {
		return emojis == null ? null : getEmojiBitmap(emojis[i]);
	}

	public Bitmap getEmojiBitmap(String id) {
		try {
			// The emoji id names a PNG under collage/; an id without a matching file throws.
			InputStream in = context.getAssets().open("collage/" + id + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A small picture of the collage: cell index in white, the others grey (-1 marks none).
	 */
	public Bitmap getPreviewBitmap(int index) {
		// The preview is 120 px wide and its height follows the ratio: 1.5 gives 80 px.
		int w = 120, h = Math.round(w / aspectRatio);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		for (int i = 0; i < cells.length; i++) {
			paint.setColor(i == index ? Color.WHITE : Color.GRAY);
			RectF r = cells[i];
			// Each cell is inset 3 px on every side, so neighbouring cells show a gap between
			// them.
			canvas.drawRect(r.left * w + 3, r.top * h + 3, r.right * w - 3, r.bottom * h - 3, paint);
		}
		return bitmap;
	}

	/**
	 * Nothing is kept per round: every bitmap is made when asked for.
	 */
	public void reset() {
	}
}
