/*
 * Checks the collage rules through CollageManager, CollageItem and CollageView under Robolectric.
 * The shipped layouts must each tile the unit square with cells of fixed ratios. The border must
 * draw white between and around cells, and a tap must map to a cell index. The helpers build a
 * 300x400 view for a named collage, render it into a fresh bitmap to read one pixel, and send a
 * down/up touch pair. Each test builds its own view, so the application context is the only shared
 * state.
 */
package com.melnetor.collage;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the collage jobs rest on: the shipped cells, the border, taps on cells. */
@RunWith(RobolectricTestRunner.class)
public class CollageRulesTest {
  final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void shippedCollagesTileTheirFrameAndGiveEachCellItsRatio() {
    // These are parallel arrays in the order getCollages returns. ratios[c] holds the expected
    // getCellRatio of each cell, so its length is also the expected cell count.
    String[] paths = {"single", "two_rows", "two_columns", "grid_emoji", "big_top"};
    float[][] ratios = {{0.75f}, {1.5f, 1.5f}, {0.75f, 0.75f}, {0.75f, 0.75f, 0.75f, 0.75f}, {1.5f, 0.75f, 0.75f}};
    List<CollageItem> all = CollageManager.getInstance(app).getCollages();
    assertEquals(paths.length, all.size());
    for (int c = 0; c < paths.length; c++) {
      CollageItem item = all.get(c);
      assertEquals(paths[c], item.getPath());
      assertEquals(paths[c], ratios[c].length, item.getCellCount());
      float area = 0;
      for (int i = 0; i < item.getCellCount(); i++) {
        RectF r = item.getCellRect(i);
        // Cells are in unit coordinates, so each must lie inside the square from 0 to 1 on both
        // axes.
        assertTrue(paths[c] + i, r.left >= 0 && r.top >= 0 && r.right <= 1 && r.bottom <= 1);
        assertEquals(paths[c] + i, ratios[c][i], item.getCellRatio(i), 0.001);
        // RectF.intersects uses strict comparisons, so cells that only share an edge pass.
        // Together with the area sum of 1 below, this means the cells cover the frame with no gap
        // or overlap.
        for (int j = 0; j < i; j++) assertFalse(paths[c] + i + j, RectF.intersects(r, item.getCellRect(j)));
        area += r.width() * r.height();
      }
      assertEquals(paths[c], 1, area, 0.001);
      // Only grid_emoji carries emojis, four of them, and a null array counts as none.
      assertEquals(paths[c].equals("grid_emoji") ? 4 : 0, item.getEmojis() == null ? 0 : item.getEmojis().length);
      // Only big_top has lock type 1, and every other collage has 0.
      assertEquals(paths[c].equals("big_top") ? 1 : 0, item.getLockType());
    }
  }

  static Bitmap solid(int color) {
    Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    return b;
  }

  CollageView view(String path) {
    CollageView v = new CollageView(app, null);
    v.setCollage(new CollageItem(app, path));
    // layout without measure fixes the view at 300x400, and both drawing and touch hit-testing use
    // that size.
    v.layout(0, 0, 300, 400);
    return v;
  }

  /**
   * The whole view is drawn into a new bitmap on each call, so the pixel reflects the current
   * border and press state.
   */
  static int px(CollageView v, int x, int y) {
    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
    v.draw(new Canvas(b));
    return b.getPixel(x, y);
  }

  @Test
  public void borderFramesTheCellsWhenOnAndIsGoneWhenOff() {
    // With the border on, x 2 falls in the outer border and y 200 falls on the line between the
    // rows, so both are white.
    CollageView v = view("two_rows"); // 3:4 frame of 300x400, cells meet at y 200
    v.setImages(new Bitmap[] {solid(Color.RED), solid(Color.BLUE)});
    v.setBorder(true);
    assertTrue(v.hasBorder());
    assertEquals(Color.WHITE, px(v, 2, 100));
    assertEquals(Color.WHITE, px(v, 150, 200));
    assertEquals(Color.RED, px(v, 150, 100));
    assertEquals(Color.BLUE, px(v, 150, 300));
    // With the border off, the cells run to the edges: x 2 is red, and y 198 and y 202 fall on
    // either side of the seam.
    v.setBorder(false);
    assertEquals(Color.RED, px(v, 2, 100));
    assertEquals(Color.RED, px(v, 150, 198));
    assertEquals(Color.BLUE, px(v, 150, 202));
  }

  static boolean tap(CollageView v, float x, float y) {
    // The down event is dispatched first, and the tap counts only if both the down and the up
    // events are consumed.
    boolean down = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    return v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0)) && down;
  }

  @Test
  public void aTapOnACellReportsItsIndexAndOutlinesIt() {
    CollageView v = view("two_columns"); // 1.5 frame: 300x200 at the top, cells meet at x 150
    final List<Integer> taps = new ArrayList<>();
    v.setOnCollageClickListener((view, i) -> taps.add(i));
    // Before any tap, the seam point at (150, 100) does not show the outline colour.
    assertNotEquals(0xFFFFA000, px(v, 150, 100));
    assertTrue(tap(v, 75, 100));
    assertTrue(tap(v, 225, 100));
    assertEquals(0xFFFFA000, px(v, 150, 100)); // outline of the pressed cell 1
    // The collage frame is 300x200 at the top of the 400-high view, so y 300 lies outside every
    // cell and reaches no listener.
    assertFalse(tap(v, 150, 300)); // below the collage
    v.setBorder(true);
    assertFalse(tap(v, 150, 100)); // on the border between the cells
    // Only the two taps on cells reached the listener, in order, so the misses did not report an
    // index.
    assertEquals(Arrays.asList(0, 1), taps);
  }
}
