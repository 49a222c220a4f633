/*
 * Tests for the editor opened on a gallery photo: saving and the share and result that follow,
 * filter strength per filter, swiping past a locked filter, and the offline share popup. Before
 * each test the FilterAdapter favourites static is cleared, a 400x300 reddish JPEG is written, and
 * EditorActivity is started on it. The test then waits until the filter view's beauty is 0.5,
 * which is taken as the sign that loading has finished. The dir field empties the photo folder
 * whenever a test instance is made, which JUnit does once per test, so each test sees only its own
 * saves.
 */
package com.melnetor.selfie.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import com.cydelor.share.ui.activity.ShareActivity;
import com.melnetor.filter.FilterView;
import com.melnetor.gallery.GalleryUtil;
import com.melnetor.selfie.capture.FilterAdapter;
import com.selfiecam.iawd.cosbook.R;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The gallery's editor: save, filters and their strength, locked filters, the share popup. */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Runs once per test, since JUnit builds a new instance for each; the folder exists and is empty
   * at the start.
   */
  private final File dir = EditorKit.photoDir(false);
  private EditorActivity a;
  private FilterView view;

  /** A new process: FilterAdapter reads the (absent) favourites file again. Then a photo opened from the gallery. */
  @Before
  public void open() throws Exception {
    // The favourites field is reached by name and set to null, so the adapter behaves as in a
    // fresh process that has not read its favourites file.
    Field f = FilterAdapter.class.getDeclaredField("favorites");
    f.setAccessible(true);
    f.set(null, null);
    File photo = EditorKit.jpeg(new File(app.getCacheDir(), "p.jpg"), 400, 300, Color.rgb(200, 60, 40));
    a = Robolectric.buildActivity(EditorActivity.class, new Intent(app, EditorActivity.class).setData(Uri.fromFile(photo)))
        .setup().get();
    view = a.findViewById(R.id.edit_filter_view);
    // Polls for up to about 30 s, because the photo is set up off the main thread.
    EditorKit.await(() -> view.getBeauty() == 0.5f);
  }

  private String filter() {
    return view.getFilter().getName();
  }

  private View item(String name) {
    int p = 0;
    while (!a.filterListAdapter.getFilter(p).getName().equals(name)) p++;
    RecyclerView list = a.findViewById(R.id.edit_filter_scroll);
    list.scrollToPosition(p);
    // Scrolling and then idling lays out the row, so its view holder exists when it is looked up.
    ShadowLooper.idleMainLooper();
    return list.findViewHolderForAdapterPosition(p).itemView;
  }

  @Test
  public void saveWritesThePhotoOpensShareAndFinishingReturnsThePhotoInfo() throws Exception {
    // One tap sets blur to 1, showing the blur setting before the save.
    a.findViewById(R.id.edit_blur_image).performClick();
    assertEquals(1f, view.getBlur(), 0);
    a.findViewById(R.id.edit_save_image).performClick();
    ShadowActivity s = shadowOf(a);
    // Saving runs in the background, so the test waits for the share screen to be started for a
    // result.
    EditorKit.await(() -> s.peekNextStartedActivityForResult() != null);
    Intent share = s.getNextStartedActivityForResult().intent;
    // The folder was emptied at construction, so the single file is this save.
    File saved = dir.listFiles()[0];
    // A width of 400 shows the save keeps the source's full width.
    assertEquals(400, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    assertEquals(saved.getPath(), share.getStringExtra("shareImagePath"));
    // The share intent's data is a MediaStore row that points at the saved file as image/jpeg.
    assertArrayEquals(new String[] {saved.getPath(), "image/jpeg"}, EditorKit.row(share.getData()));
    // After a save, cancel finishes with RESULT_OK and hands back a PhotoInfo for the saved path.
    a.findViewById(R.id.edit_cancel_image).performClick();
    assertTrue(a.isFinishing());
    assertEquals(Activity.RESULT_OK, s.getResultCode());
    assertEquals(saved.getPath(), ((GalleryUtil.PhotoInfo) s.getResultIntent().getSerializableExtra("savePathResult")).path);
  }

  @Test
  public void strengthStartsAt70IsRememberedPerFilterAndHiddenForOrigin() {
    SeekBar bar = a.findViewById(R.id.edit_seekbar);
    View touch = a.findViewById(R.id.edit_touch_controller);
    assertEquals("Origin", filter());
    assertEquals(View.GONE, bar.getVisibility());
    // A drag of 150 px left moves to the next filter; Origin hides the seek bar, and every other
    // filter shows it with its name.
    EditorKit.drag(touch, -150, 0); // to the left: the next filter
    assertEquals("Mono", filter());
    assertEquals("Mono", ((TextView) a.findViewById(R.id.edit_progress_text)).getText().toString());
    assertEquals(View.VISIBLE, bar.getVisibility());
    // A filter not yet adjusted starts at 70, which maps to strength 0.7.
    assertEquals(70, bar.getProgress());
    bar.setProgress(40);
    assertEquals(0.4f, view.getStrength(), 1e-6f);
    EditorKit.drag(touch, -150, 0);
    assertEquals("Sepia", filter());
    assertEquals(70, bar.getProgress());
    assertEquals(0.7f, view.getStrength(), 1e-6f);
    // Coming back to Mono restores 40 and strength 0.4, so the progress is stored per filter.
    EditorKit.drag(touch, 150, 0);
    assertEquals("Mono", filter());
    assertEquals(40, bar.getProgress());
    assertEquals(0.4f, view.getStrength(), 1e-6f);
    EditorKit.drag(touch, 150, 0);
    assertEquals("Origin", filter());
    assertEquals(View.GONE, bar.getVisibility());
  }

  @Test
  public void swipesStepOverTheLockedFilterWhoseTapAsksForTheShare() {
    // Swiping right from the first filter wraps to the last one, landing on Fade and skipping the
    // locked Vivid.
    EditorKit.drag(a.findViewById(R.id.edit_touch_controller), 150, 0); // back from the first, past the locked last
    assertEquals("Fade", filter());
    item("Sepia").performClick();
    assertEquals("Sepia", filter());
    // Tapping the locked Vivid keeps Sepia applied and only shows the unlock dialog.
    item("Vivid").performClick();
    assertEquals("Sepia", filter());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void sharePopupOfflineTapShowsTheNetworkErrorAndSavesNothing() {
    a.findViewById(R.id.edit_share_image).performClick();
    PopupWindow popup = shadowOf(app).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    GridView grid = popup.getContentView().findViewById(R.id.photopreview_gridview);
    // Offline is set after the popup is shown, so the grid click itself meets the missing network.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    grid.performItemClick(null, 0, 0);
    assertEquals(app.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
    // Nothing is written, so the offline share happens before any save.
    assertEquals(0, dir.listFiles().length);
  }
}
