/*
 * Checks the gallery screen under Robolectric. Photos in the folder from EditorKit.photoDir are
 * listed by modification time, newest first. A tap on a cell starts the editor for a result,
 * carrying that file's Uri. An OK result with a GalleryUtil.PhotoInfo under "savePathResult" puts
 * the saved path at the top of the grid. A second case shows the empty note when no photo folder
 * is found.
 */
package com.melnetor.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import com.melnetor.selfie.editor.EditorActivity;
import com.melnetor.selfie.editor.EditorKit;
import com.selfiecam.iawd.cosbook.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gallery: the photo folder newest first, a tap opens the editor, its saved photo goes on top. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

  @Test
  public void listsThePhotosNewestFirstOpensTheEditorAndTopsItWithTheSavedOne() throws Exception {
    File dir = EditorKit.photoDir(false);
    // The names run opposite to the times: IMG_9 is the older file and IMG_1 the newer. A name
    // sort would put IMG_1 first for the wrong reason, so the timestamps set below are what decide
    // the order.
    File older = EditorKit.jpeg(new File(dir, "IMG_9.jpg"), 60, 40, Color.RED);
    File newer = EditorKit.jpeg(new File(dir, "IMG_1.jpg"), 60, 40, Color.BLUE);
    // Only the relative order of the two times matters: the larger value marks the file that must
    // come first in the grid.
    older.setLastModified(1_400_000_000_000L);
    newer.setLastModified(1_500_000_000_000L);
    GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
    GridView grid = g.findViewById(R.id.gallery_grid);
    // getChildCount counts laid-out cells, so this also shows that setup() ran a layout pass with
    // both cells in it.
    assertEquals(2, grid.getChildCount());
    assertEquals(newer.getPath(), grid.getAdapter().getItem(0));
    assertEquals(older.getPath(), grid.getAdapter().getItem(1));
    assertEquals(View.GONE, g.findViewById(R.id.gallery_empty).getVisibility());
    // Position 0 is the newest photo, so the started intent must carry the Uri of the blue file.
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    Intent edit = shadowOf(g).getNextStartedActivityForResult().intent;
    assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals(Uri.fromFile(newer), edit.getData());
    GalleryUtil.PhotoInfo saved = new GalleryUtil.PhotoInfo();
    // No file is written for IMG_2. The count of 3 below therefore comes from the returned result,
    // not from reading the folder again.
    saved.path = new File(dir, "IMG_2.jpg").getPath();
    shadowOf(g).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("savePathResult", saved));
    assertEquals(3, grid.getAdapter().getCount());
    assertEquals(saved.path, grid.getAdapter().getItem(0));
  }

  @Test
  public void withoutAPhotoFolderTheEmptyNoteShows() {
    // Called with true for the case the test name gives, where the gallery must find no photo
    // folder at all.
    EditorKit.photoDir(true);
    GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
    assertEquals(0, ((GridView) g.findViewById(R.id.gallery_grid)).getAdapter().getCount());
    assertEquals(View.VISIBLE, g.findViewById(R.id.gallery_empty).getVisibility());
  }
}
