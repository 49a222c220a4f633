/*
 * Tests for the editor that follows a shot: Done saves at full size, registers the file and closes
 * later; Share saves and follows the share screen's result; back saves nothing; and no photo Uri
 * closes both editors. open() starts the activity with the extras the camera sends and waits for
 * the blur button to show as pressed, which is the sign that setup has finished. savedAfter()
 * clicks a button and polls until a save and a started screen appear, or the save text shows, or
 * the activity finishes. AppConfig outlives each test, so shared() resets it on both sides.
 */
package com.melnetor.selfie.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import com.cydelor.share.ui.activity.ShareActivity;
import com.melnetor.selfie.AppConfig;
import com.melnetor.selfie.index.IndexActivity;
import com.selfiecam.iawd.cosbook.R;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The editor after a shot: Done, Share, back, no photo. */
@RunWith(RobolectricTestRunner.class)
public class PreEditorActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Built per test instance, so the photo folder is empty when each test starts.
   */
  private final File dir = EditorKit.photoDir(false);

  /** AppConfig lives as long as the process: no output Uris here, and the shipped watermark setting after. */
  @Before
  @After
  public void shared() {
    // Clears AppConfig's stored Uris and puts set_watermark back to true.
    AppConfig.getInstance().clearUris();
    AppConfig.getInstance().setBoolean("set_watermark", true);
  }

  /** Started as the camera starts it after a shot (Mono at 0.6, blur on); waits for the photo to be set up. */
  private PreEditorActivity open(boolean watermark) throws Exception {
    // Set before the activity is built, so it is already in place when the activity starts.
    AppConfig.getInstance().setBoolean("set_watermark", watermark);
    Intent i = new Intent(app, PreEditorActivity.class).setData(Uri.fromFile(EditorKit.shot()))
        .putExtra("filter", "mono").putExtra("strength", 0.6f).putExtra("blur", 1f).putExtra("vignette", 0f)
        .putExtra("brightness", 0.5f).putExtra("beauty", 0f).putExtra("mirror", false).putExtra("filterDegree", 90);
    PreEditorActivity a = Robolectric.buildActivity(PreEditorActivity.class, i).setup().get();
    ImageView blur = a.findViewById(R.id.ctblur);
    // The blur extra of 1 shows up as the pressed drawable once setup is done.
    EditorKit.await(() -> EditorKit.image(blur) == R.drawable.blur_pressed);
    return a;
  }

  private File savedAfter(Activity a, int button) throws Exception {
    a.findViewById(button).performClick();
    // Any of three states ends the wait: one saved file and a screen started for a result; the
    // save text visible; or the activity finishing.
    EditorKit.await(() -> dir.listFiles().length == 1 && shadowOf(a).peekNextStartedActivityForResult() != null
        || a.findViewById(R.id.pre_edit_save_toast_text).getVisibility() == View.VISIBLE || a.isFinishing());
    return dir.listFiles()[0];
  }

  /** Pixels of the watermark's corner box that differ clearly from the photo's middle. */
  private static int stamped(Bitmap b) {
    // Red is compared with the centre pixel; for 1100x300 the box is x 805 to 1066 and y 190 to
    // 266 in steps of 4, which is 67 × 20 = 1340 samples.
    int mid = b.getPixel(b.getWidth() / 2, b.getHeight() / 2), n = 0;
    for (int x = b.getWidth() * 3 / 4 - 20; x < b.getWidth() - 30; x += 4)
      for (int y = b.getHeight() - 110; y < b.getHeight() - 30; y += 4)
        if (Math.abs(Color.red(b.getPixel(x, y)) - Color.red(mid)) > 40) n++;
    return n;
  }

  @Test
  public void doneSavesTheEditedPhotoAtFullSizeRegistersItAndClosesBack() throws Exception {
    PreEditorActivity a = open(false);
    assertEquals("mono", a.filterView.getFilter().getPath());
    assertEquals(0.6f, a.filterView.getStrength(), 0);
    File saved = savedAfter(a, R.id.takePic);
    Bitmap b = BitmapFactory.decodeFile(saved.getPath());
    // 1100x300 matches the shot, so Done saves the full-size picture.
    assertEquals(1100, b.getWidth());
    assertEquals(300, b.getHeight());
    int mid = b.getPixel(550, 150); // Mono at 0.6 over (200, 60, 40)
    // Within ±6 each, the values fit 0.4 of the original plus 0.6 of 100 per channel:
    // 200·0.4+60=140, 60·0.4+60=84, 40·0.4+60=76.
    assertEquals(140, Color.red(mid), 6);
    assertEquals(84, Color.green(mid), 6);
    assertEquals(76, Color.blue(mid), 6);
    // With the watermark off, none of the 1340 samples differs from the centre.
    assertEquals(0, stamped(b));
    // The first broadcast is a media scan whose data is a MediaStore row for the saved file.
    Intent scan = shadowOf(app).getBroadcastIntents().get(0);
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    assertArrayEquals(new String[] {saved.getPath(), "image/jpeg"}, EditorKit.row(scan.getData()));
    assertFalse(a.isFinishing());
    // The activity finishes only after a delay; 600 ms of looper time covers it, while right after
    // the save it is still open.
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    assertTrue(a.isFinishing());
  }

  @Test
  public void watermarkIsStampedWhenItIsOn() throws Exception {
    // With the watermark on, more than 50 of the 1340 box samples differ clearly from the photo's
    // middle.
    assertTrue(stamped(BitmapFactory.decodeFile(savedAfter(open(true), R.id.takePic).getPath())) > 50);
  }

  @Test
  public void shareSavesOpensShareActivityAndObeysItsResult() throws Exception {
    PreEditorActivity a = open(false);
    File saved = savedAfter(a, R.id.share_image);
    ShadowActivity s = shadowOf(a);
    Intent share = s.getNextStartedActivityForResult().intent;
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    assertEquals(saved.getPath(), share.getStringExtra("shareImagePath"));
    assertEquals(saved.getPath(), EditorKit.row(share.getData())[0]);
    // Return type 1 starts IndexActivity and keeps the editor open; type 2 finishes it.
    s.receiveResult(share, Activity.RESULT_OK, new Intent().putExtra("shareActivityReturnType", 1));
    assertEquals(IndexActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
    assertFalse(a.isFinishing());
    s.receiveResult(share, Activity.RESULT_OK, new Intent().putExtra("shareActivityReturnType", 2));
    assertTrue(a.isFinishing());
  }

  @Test
  public void swipeDragAndVignetteChangeWhatDoneSaves() throws Exception {
    PreEditorActivity a = open(false);
    View touch = a.findViewById(R.id.pre_edit_touch_controller);
    // Dragging left moves Mono to Sepia, and dragging up raises brightness above 0.5.
    EditorKit.drag(touch, -150, 0); // to the left: the next filter
    assertEquals("sepia", a.filterView.getFilter().getPath());
    EditorKit.drag(touch, 0, -150); // upwards: brighter
    assertTrue(a.filterView.getBrightness() > 0.5f);
    ImageView vignette = a.findViewById(R.id.ctvignette);
    vignette.performClick();
    assertEquals(R.drawable.vignette_pressed, EditorKit.image(vignette));
    Bitmap b = BitmapFactory.decodeFile(savedAfter(a, R.id.takePic).getPath());
    // With the vignette on, the corner at (2, 2) is more than 40 darker in red than the centre.
    assertTrue(Color.red(b.getPixel(2, 2)) < Color.red(b.getPixel(550, 150)) - 40);
  }

  @Test
  public void backClosesWithoutSaving() throws Exception {
    PreEditorActivity a = open(false);
    a.findViewById(R.id.back_image).performClick();
    assertTrue(a.isFinishing());
    // Back finishes at once and leaves the emptied folder empty.
    assertEquals(0, dir.listFiles().length);
  }

  @Test
  public void withoutAPhotoUriBothEditorsShowInvalidFileAndClose() {
    int toasts = 0;
    for (Class<? extends Activity> c : java.util.Arrays.asList(PreEditorActivity.class, EditorActivity.class)) {
      // Only create() is run; the missing Uri is handled there with a toast and finish.
      Activity a = Robolectric.buildActivity(c).create().get();
      assertTrue(a.isFinishing());
      // The toast count is cumulative across both activities, so it is expected to reach 1 and
      // then 2.
      assertEquals(++toasts, ShadowToast.shownToastCount());
      assertEquals(app.getString(R.string.invalid_file), ShadowToast.getTextOfLatestToast());
    }
  }
}
