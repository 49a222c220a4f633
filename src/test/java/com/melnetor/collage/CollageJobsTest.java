/*
 * Runs the collage flow under Robolectric, from choosing a layout on CameraActivity through
 * shooting each cell to editing, retaking, saving and sharing in CollageActivity. Cam holds the
 * autofocus callback until a test fires it and delivers each picture later on the main looper;
 * GlHost runs GL events on real threads. The helpers build on each other: openCamera sets cc and
 * cam, tapCollage and shoot act on that camera, and openEditor takes the intent the last shot
 * started. freshProcess clears the singletons around every test.
 */
package com.melnetor.collage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.cydelor.share.ui.activity.ShareActivity;
import com.melnetor.selfie.AppConfig;
import com.melnetor.selfie.FakeJpegShadowCamera;
import com.melnetor.selfie.camera.CameraActivity;
import com.melnetor.selfie.editor.CollageActivity;
import com.melnetor.selfie.editor.EditorKit;
import com.melnetor.util.AppLaunchHelper;
import com.melnetor.util.MediaStoreWriter;
import com.selfiecam.iawd.cosbook.R;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/** The collage jobs as a user runs them: choose on the camera, shoot each cell, edit, retake, save. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CollageJobsTest.Cam.class, CollageJobsTest.GlHost.class})
public class CollageJobsTest {
  /** FakeJpegShadowCamera that, like a device, answers later on the main looper; focus when the test says. */
  @Implements(Camera.class)
  public static class Cam extends FakeJpegShadowCamera {
    /**
     * Static, so the test reaches it without the shadow instance; shoot clears it before each
     * press, and a press that never calls autoFocus leaves it null and fails shoot with a
     * NullPointerException.
     */
    static Camera.AutoFocusCallback focus;
    /**
     * Keeps the callback without answering, so the app waits for focus until the test calls it.
     */
    @Implementation protected void autoFocus(Camera.AutoFocusCallback cb) { focus = cb; }
    @Implementation protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback r,
        Camera.PictureCallback p, Camera.PictureCallback j) {
      // Deferred to the main looper, so the picture arrives only when the test idles it, after the
      // click has returned; the parent's capture then runs unchanged.
      new Handler(Looper.getMainLooper()).post(() -> super.takePicture(s, r, p, j));
    }
  }

  /**
   * The GL host Robolectric lacks: keeps the renderer; a queued event runs at once on its own GL
   * thread, and the caller goes on only when that event has ended or waits for a lock.
   */
  @Implements(GLSurfaceView.class)
  public static class GlHost extends ShadowSurfaceView {
    GLSurfaceView.Renderer renderer;
    /**
     * volatile because the editor's thread writes it in queueEvent while the test thread polls it
     * in openEditor.
     */
    volatile Thread caller;
    @Implementation protected void setRenderer(GLSurfaceView.Renderer r) { renderer = r; }
    @Implementation protected void queueEvent(Runnable r) {
      // Remembered so openEditor can join the thread that queued the render.
      caller = Thread.currentThread();
      Thread gl = new Thread(r);
      gl.start();
      while (gl.isAlive() && gl.getState() != Thread.State.BLOCKED) Thread.yield();
    }
    /**
     * No-ops, so the activity's lifecycle reaches no real GL thread.
     */
    @Implementation protected void onResume() {}
    @Implementation protected void onPause() {}
  }

  static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN, YELLOW = Color.YELLOW;
  // Kept so the retake test can pause and resume the camera around delivering the editor's result.
  ActivityController<CameraActivity> cc;
  CameraActivity cam;

  /**
   * AppConfig keeps the preferences of the JVM's first application, CollageManager that application
   * and the collages unlocked there; each test is a new process.
   */
  @Before
  @After
  public void freshProcess() throws Exception {
    // Private fields found by name through reflection; renaming "prefs" or "instance" makes
    // getDeclaredField throw and every test fail here.
    Field f = AppConfig.class.getDeclaredField("prefs");
    f.setAccessible(true);
    f.set(AppConfig.getInstance(), null);
    f = CollageManager.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
  }

  // Runs main-looper tasks due within the next 100 ms of looper time, enough for the app's short
  // delays.
  static void idle() { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); }

  void openCamera() {
    // Granted up front so CameraActivity opens the camera instead of asking.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    // A default CameraInfo has facing 0 and orientation 0, so camera 0 is a back camera mounted at
    // 0.
    ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    cc = Robolectric.buildActivity(CameraActivity.class).setup();
    cam = cc.get();
    ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) cam.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
    // Plays the framework's surface sequence, created then changed to 320x240, for every
    // registered callback so the preview starts.
    for (SurfaceHolder.Callback c : h.getCallbacks()) { c.surfaceCreated(h); c.surfaceChanged(h, 0, 320, 240); }
    idle();
  }

  /** Taps the collage at position in the camera's collage list (opening the list first). */
  View tapCollage(int position) {
    RecyclerView list = cam.findViewById(R.id.collage_recyclerView_view);
    // The collage button is pressed only while the list is hidden, so repeated calls keep it open.
    if (list.getVisibility() != View.VISIBLE) cam.findViewById(R.id.camera_btn_collage).performClick();
    idle();
    // The holder exists only for a laid-out item, which is why idle() runs first; a position
    // outside the shown items gives null here.
    View item = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.collage_item_view);
    item.performClick();
    idle();
    return item;
  }

  void shoot(int color) {
    Cam.nextJpeg = EditorKit.jpeg(300, 400, color);
    // Cleared so the call below proves this press asked for focus.
    Cam.focus = null;
    cam.findViewById(R.id.takePic).performClick();
    // Reporting focus success lets the app take the picture; idle() then delivers it.
    Cam.focus.onAutoFocus(true, null);
    idle();
  }

  /** Chooses the collage at position, shoots one photo per colour; returns the editor's intent. */
  Intent shootCollage(int position, int... colors) {
    openCamera();
    tapCollage(position);
    for (int c : colors) shoot(c);
    // Pops the last started-for-result intent, so it must come right after the final shot.
    return shadowOf(cam).getNextStartedActivityForResult().intent;
  }

  /** Starts the collage editor and plays its GL host: surface created, the render waited for. */
  static CollageActivity openEditor(Intent intent) throws Exception {
    CollageActivity ed = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
    GlHost gl = Shadow.extract(ed.findViewById(R.id.collage_dummy_glview));
    // The test plays the GL thread's surface creation itself, which sets off the editor's collage
    // load.
    gl.renderer.onSurfaceCreated(null, null);
    // Waits up to 20 s, 2000 times 10 ms, for the load to queue its render.
    for (int i = 0; i < 2000 && gl.caller == null; i++) Thread.sleep(10);
    // Up to 10 s more for the queuing thread to end; the assertion below fails if it is still
    // waiting.
    gl.caller.join(10000);
    assertFalse("the collage load waits for a render that has already ended", gl.caller.isAlive());
    // Delivers what the load posted to the main thread.
    idle();
    return ed;
  }

  static Bitmap decode(Parcelable uri) throws Exception {
    return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream((Uri) uri));
  }

  static Bitmap draw(View v) {
    // The view must already have a non-zero size, or createBitmap throws.
    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
    v.draw(new Canvas(b));
    return b;
  }

  /** The colour at (fx, fy) in fractions of the bitmap is near expected (filters shift a little). */
  static void assertColorAt(int expected, Bitmap b, float fx, float fy) {
    // Fractions are truncated to pixels, so 1.0 would fall past the edge. Each channel must be
    // within 80: against RED, (200, 60, 30) passes and (170, 0, 0) fails.
    int c = b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    String msg = Integer.toHexString(c) + " at " + fx + "," + fy + " want " + Integer.toHexString(expected);
    assertTrue(msg, Math.abs(Color.red(c) - Color.red(expected)) < 80 && Math.abs(Color.green(c) - Color.green(expected)) < 80
        && Math.abs(Color.blue(c) - Color.blue(expected)) < 80);
  }

  static Bitmap overlay(Activity a) {
    return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.camera_collage_indicator)).getDrawable()).getBitmap();
  }

  @Test
  public void choosingACollageSetsOverlayRatioAndEmoji() throws Exception {
    openCamera();
    View tag = cam.findViewById(R.id.tag_new_btn_collage);
    assertEquals(View.VISIBLE, tag.getVisibility());
    // Position 1 is the two-row collage; tapping it hides the "new" tag and highlights the upper
    // cell as the next to shoot.
    View twoRows = tapCollage(1);
    assertEquals(View.GONE, tag.getVisibility());
    assertTrue(twoRows.isSelected());
    assertColorAt(Color.WHITE, overlay(cam), 0.5f, 0.25f);
    assertColorAt(Color.GRAY, overlay(cam), 0.5f, 0.75f);
    View mask = cam.findViewById(R.id.isometric_preview);
    Bitmap m = draw(mask);
    // a 1.5 cell: grey bands above and below the clear middle, no emoji
    assertColorAt(0xffe7e7e7, m, 0.5f, 0.1f);
    assertColorAt(0xffe7e7e7, m, 0.5f, 0.9f);
    // The middle stays clear, and (48, 294) is empty in both layouts, so no emoji is drawn there.
    assertEquals(0, Color.alpha(m.getPixel(m.getWidth() / 2, m.getHeight() / 2)));
    assertEquals(0, Color.alpha(m.getPixel(48, 294)));
    View grid = tapCollage(3);
    assertTrue(grid.isSelected());
    assertFalse(twoRows.isSelected());
    m = draw(mask);
    // a 3:4 cell leaves only thin bands; cell 0's emoji sits in the lower left of the box
    assertEquals(0, Color.alpha(m.getPixel(160, 47)));
    // The fractions map back to pixel (48, 400) of a 320x470 mask.
    assertColorAt(emoji("circle"), m, 48f / 320, 400f / 470); // the box is 320x426 from y 22
    assertEquals(0, Color.alpha(m.getPixel(48, 294)));
  }

  static int emoji(String id) throws Exception {
    Bitmap e = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("collage/" + id + ".png"));
    // The asset's centre pixel stands for its colour in the renders.
    return e.getPixel(e.getWidth() / 2, e.getHeight() / 2);
  }

  @Test
  public void twoCellCollageShotTwiceOpensEditorWithBothPhotos() throws Exception {
    openCamera();
    tapCollage(1);
    shoot(RED);
    // After one shot the highlight moves to the lower cell.
    assertColorAt(Color.GRAY, overlay(cam), 0.5f, 0.25f);
    assertColorAt(Color.WHITE, overlay(cam), 0.5f, 0.75f);
    shoot(BLUE);
    Intent it = shadowOf(cam).getNextStartedActivityForResult().intent;
    assertEquals(CollageActivity.class.getName(), it.getComponent().getClassName());
    Parcelable[] uris = it.getParcelableArrayExtra("uri");
    assertEquals(2, uris.length);
    Bitmap a = decode(uris[0]), b = decode(uris[1]);
    // Each photo comes back cropped to its cell, 1.5 wide per high in the two-row layout.
    assertEquals(1.5, a.getWidth() / (double) a.getHeight(), 0.02);
    assertColorAt(RED, a, 0.5f, 0.5f);
    assertColorAt(BLUE, b, 0.5f, 0.5f);
    // One filter name per cell.
    assertEquals(2, it.getStringArrayExtra("filter").length);
  }

  @Test
  public void aTapInTheEditorRetakesThatCellAndKeepsTheOther() throws Exception {
    Intent it = shootCollage(1, RED, BLUE);
    CollageActivity ed = openEditor(it);
    View cv = ed.findViewById(R.id.collage_view);
    int[] at = new int[2];
    cv.getLocationInWindow(at);
    // The 3:4 collage is 4/3 of its width high, so its lower cell spans 2/3 to 4/3 of the width
    // and y = width is that cell's middle.
    float x = at[0] + cv.getWidth() / 2f, y = at[1] + cv.getWidth() * 1f; // lower cell of the 3:4 collage
    long t = SystemClock.uptimeMillis();
    ed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // Down and up 50 ms apart at one spot make a tap.
    ed.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    assertTrue(ed.isFinishing());
    // The return from the editor is played by hand: pause, deliver the result, resume.
    cc.pause();
    shadowOf(cam).receiveResult(it, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
    cc.resume();
    idle();
    // The cell to retake is highlighted again.
    assertColorAt(Color.WHITE, overlay(cam), 0.5f, 0.75f);
    shoot(GREEN);
    Intent again = shadowOf(cam).getNextStartedActivityForResult().intent;
    Parcelable[] uris = again.getParcelableArrayExtra("uri");
    assertColorAt(RED, decode(uris[0]), 0.5f, 0.5f);
    // Only the retaken cell changed.
    assertColorAt(GREEN, decode(uris[1]), 0.5f, 0.5f);
  }

  @Test
  public void editorRendersAndSavesTheCollageAsJpeg() throws Exception {
    File dir = new File(MediaStoreWriter.getStoragePath());
    File[] old = dir.listFiles();
    // Emptied first so the save below leaves the only file.
    for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    openCamera();
    tapCollage(3);
    cam.findViewById(R.id.ctvignette).performClick(); // cell 0 with the vignette, the rest with blur
    shoot(RED);
    cam.findViewById(R.id.ctvignette).performClick();
    cam.findViewById(R.id.ctblur).performClick();
    shoot(GREEN);
    shoot(BLUE);
    shoot(YELLOW);
    CollageActivity ed = openEditor(shadowOf(cam).getNextStartedActivityForResult().intent);
    ed.findViewById(R.id.takePic).performClick();
    View toast = ed.findViewById(R.id.pre_edit_save_toast_text);
    // The save runs off the main thread, so this polls up to 20 s, idling between checks.
    for (int i = 0; i < 2000 && toast.getVisibility() != View.VISIBLE; i++) { Thread.sleep(10); idle(); }
    assertEquals(View.VISIBLE, toast.getVisibility());
    File[] saved = dir.listFiles();
    assertEquals(1, saved.length);
    Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
    // the widest photo keeps its pixels: two 300x400 photos side by side
    assertEquals(600, out.getWidth());
    // Two rows of 400 give the height.
    assertEquals(800, out.getHeight());
    // In the 600x800 output, x 0.35 is the left column and y 0.1 and 0.6 the top and bottom rows.
    assertColorAt(RED, out, 0.35f, 0.1f);
    assertColorAt(GREEN, out, 0.85f, 0.1f);
    assertColorAt(BLUE, out, 0.35f, 0.6f);
    assertColorAt(YELLOW, out, 0.65f, 0.6f);
    // (300, 200) lies on the white divider between the top cells.
    assertColorAt(Color.WHITE, out, 0.5f, 0.25f); // border between the cells
    // 0.085 and 0.44 give pixel (51, 352) near the bottom left of cell 0; cell 3's emoji sits half
    // a width and a row further on.
    assertColorAt(emoji("circle"), out, 0.085f, 0.44f); // each cell's emoji in its lower left
    assertColorAt(emoji("diamond"), out, 0.085f + 0.49f, 0.93f);
    // Cell 0's corner at (18, 24) is darkened while cell 1's at (582, 24) keeps its green.
    assertColorAt(0xff700000, out, 0.03f, 0.03f); // the vignette darkens only cell 0's corners
    assertColorAt(GREEN, out, 0.97f, 0.03f);
    // Lets the editor's delayed finish run.
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    assertTrue(ed.isFinishing());
  }

  @Test
  public void editorShareSavesTheCollageThenOpensShareActivityWithIt() throws Exception {
    File dir = EditorKit.photoDir(false);
    // Granted so the share path saves without asking.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    CollageActivity ed = openEditor(shootCollage(1, RED, BLUE));
    ed.findViewById(R.id.share_image).performClick();
    // Share saves first and then starts ShareActivity; this waits until that start is recorded.
    EditorKit.await(() -> shadowOf(ed).peekNextStartedActivityForResult() != null);
    Intent share = shadowOf(ed).getNextStartedActivityForResult().intent;
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    File[] saved = dir.listFiles();
    assertEquals(1, saved.length);
    assertEquals(saved[0].getPath(), share.getStringExtra("shareImagePath"));
    // The intent's data Uri points at a MediaStore row whose DATA is the saved file.
    assertEquals(saved[0].getPath(), EditorKit.row(share.getData())[0]);
    ed.findViewById(R.id.takePic).performClick(); // Done at once: a second photo with its own row
    EditorKit.await(() -> ed.findViewById(R.id.pre_edit_save_toast_text).getVisibility() == View.VISIBLE);
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    assertTrue(ed.isFinishing());
    Set<String> files = new HashSet<>(), rows = new HashSet<>();
    for (File f : dir.listFiles()) files.add(f.getPath());
    try (Cursor c = ed.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
      while (c.moveToNext()) rows.add(c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
    }
    // Two files and the same two paths as rows: each save got its file and its own row.
    assertEquals(2, files.size());
    assertEquals(files, rows);
  }

  @Test
  public void lockedCollageOpensTheUnlockDialogUntilUnlocked() throws Exception {
    openCamera();
    // Position 4 is locked while the collage unlock flag is unset.
    tapCollage(4);
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    assertEquals(cam.getString(R.string.share_to_unlock_collage_hint),
        ((TextView) d.findViewById(R.id.dialog_text_share_to_unlock_hint)).getText().toString());
    // The layout stays single while the dialog shows.
    assertEquals("single", cam.collageLayout.getPath());
    d.dismiss();
    // Sets the collage unlock flag directly, committed at once, instead of sharing.
    AppLaunchHelper.setShareState(cam, 1);
    idle();
    tapCollage(4);
    // The latest dialog is still the dismissed one, so no new dialog opened.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals("big_top", cam.collageLayout.getPath());
  }
}
