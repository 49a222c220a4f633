/*
 * beautifyBitmap copies the pixels out, blurs a copy with boxBlur, which runs boxPass across rows
 * and then down columns, moves each colour channel toward the blur by an amount that grows with
 * level and shrinks as the local difference grows, and writes the pixels back. The radius depends
 * on a static flag that beautifySetIsEditor sets and beautifyUnInit clears, so it holds across
 * calls until changed.
 */
package com.melnetor.util;

import android.graphics.Bitmap;

/**
 * Skin smoothing on the CPU: flat areas take on their blurred look, edges stay.
 */
public class BeautyUtil {

	/** Editors smooth with a wider radius than the live camera. */
	private static boolean editor = false;

	/**
	 * Smooths the mutable bitmap in place; level 0..100.
	 */
	public static void beautifyBitmap(Bitmap bitmap, int level) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] px = new int[w * h];
		bitmap.getPixels(px, 0, w, 0, 0, w, h);
		// Radius from the shorter side: a 300x400 bitmap gets 300 / 80 = 3 in the editor and 300 /
		// 160 = 1 on the camera; the max keeps at least 1 on small bitmaps.
		int[] blurred = boxBlur(px, w, h, Math.max(1, Math.min(w, h) / (editor ? 80 : 160)));
		float k = level / 100f;
		for (int i = 0; i < px.length; i++) {
			int p = px[i], out = p & 0xff000000;
			for (int s = 0; s <= 16; s += 8) {
				// s of 0, 8 and 16 picks blue, green and red; alpha comes from p unchanged.
				// Example at level 100: d = 12 gives weight 0.75 and moves c by 9, while |d| of 48
				// or more gives weight 0 and keeps c. For level 0..100 the result lies between c
				// and the blurred value, so it stays within 0..255.
				int c = p >> s & 0xff, d = (blurred[i] >> s & 0xff) - c;
				// Small differences are skin texture and are smoothed away; large ones are edges.
				out |= (int) (c + d * k * Math.max(0, 1 - Math.abs(d) / 48f)) << s;
			}
			px[i] = out;
		}
		// setPixels needs a mutable bitmap, so the caller must pass one.
		bitmap.setPixels(px, 0, w, 0, 0, w, h);
	}

	public static void beautifySetIsEditor(boolean isEditor) {
		editor = isEditor;
	}

	public static void beautifyUnInit() {
		editor = false;
	}

	/**
	 * Box blur of radius r (edges repeat); alpha is kept.
	 */
	public static int[] boxBlur(int[] px, int w, int h, int r) {
		int[] tmp = new int[px.length], out = new int[px.length];
		// First pass: the h rows, each w long, neighbours 1 apart; second pass: the w columns,
		// each h long, neighbours w apart.
		boxPass(px, tmp, w, h, 1, w, r);
		boxPass(tmp, out, h, w, w, 1, r);
		return out;
	}

	/**
	 * Blurs lines of n pixels; pixel i of line l is at l * stride + i * step.
	 */
	private static void boxPass(int[] in, int[] out, int n, int lines, int step, int stride, int r) {
		// Window width, e.g. 7 for r = 3; the sums are divided by it and truncated.
		int d = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * stride, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				// Clamping repeats the edge pixel: with r = 2 the first window reads indexes 0, 0,
				// 0, 1, 2. It also lets r exceed the line length.
				int p = in[base + Math.min(Math.max(i, 0), n - 1) * step];
				sr += p >> 16 & 0xff;
				sg += p >> 8 & 0xff;
				sb += p & 0xff;
			}
			for (int i = 0; i < n; i++) {
				out[base + i * step] = in[base + i * step] & 0xff000000 | sr / d << 16 | sg / d << 8 | sb / d;
				// Slides the window from i to i + 1 by adding the pixel at i + r + 1 and dropping
				// the one at i - r, clamped like the first window, so each line costs one pass.
				int add = in[base + Math.min(i + r + 1, n - 1) * step], drop = in[base + Math.max(i - r, 0) * step];
				sr += (add >> 16 & 0xff) - (drop >> 16 & 0xff);
				sg += (add >> 8 & 0xff) - (drop >> 8 & 0xff);
				sb += (add & 0xff) - (drop & 0xff);
			}
		}
	}
}
