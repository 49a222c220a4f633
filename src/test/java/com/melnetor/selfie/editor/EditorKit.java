/*
 * Helpers shared by the editor tests. They build solid-colour JPEGs in memory or on disk, empty or
 * remove the folder given by MediaStoreWriter, and poll the main looper until a background result
 * appears. They also send a three-event touch gesture, read which drawable resource an ImageView
 * shows, and read a MediaStore row. await() is the only way the tests wait for the editors'
 * background saves, so every check of saved output goes through it.
 */
package com.melnetor.selfie.editor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.melnetor.util.MediaStoreWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test photos, the photo folder, and waiting for the editors' background saves. */
public class EditorKit {
  /** A plain-coloured JPEG of w x h. */
  public static byte[] jpeg(int w, int h, int color) {
    // ARGB_8888 filled with one colour, then encoded as JPEG at quality 95 out of 100.
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.JPEG, 95, out);
    return out.toByteArray();
  }

  /** The same, written to file. */
  public static File jpeg(File file, int w, int h, int color) throws Exception {
    // Creates missing parent folders, such as the cache folder, before writing.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), jpeg(w, h, color));
    return file;
  }

  public static File shot() throws Exception {
    // 1100x300 in a reddish (200, 60, 40), written to a fixed cache name, so each call overwrites
    // the last shot.
    return jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg"), 1100, 300, Color.rgb(200, 60, 40));
  }

  /** The photo folder, emptied (or removed when gone is set). */
  public static File photoDir(boolean gone) {
    File dir = new File(MediaStoreWriter.getStoragePath());
    File[] files = dir.listFiles();
    // listFiles() is null when the folder does not exist, and then nothing is deleted; only files
    // directly inside are removed.
    if (files != null) for (File f : files) f.delete();
    if (gone) dir.delete(); else dir.mkdirs();
    return dir;
  }

  /** Runs the main looper until cond holds, for at most 30 s while background threads work. */
  public static void await(Callable<Boolean> cond) throws Exception {
    // 3000 rounds of idle, check and a 10 ms sleep come to about 30 s of sleeping; the check
    // follows each idle, so tasks that background threads posted have run before cond is read.
    for (int i = 0; i < 3000; i++) {
      ShadowLooper.idleMainLooper();
      if (cond.call()) return;
      Thread.sleep(10);
    }
    fail("timed out");
  }

  /** A finger moved by (dx, dy) over the view in 40 ms: a fling or a drag. */
  public static void drag(View v, float dx, float dy) {
    long t = SystemClock.uptimeMillis();
    // Starts at the view's centre, so a view of size 0 gets its touches at (0, 0).
    float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // Halfway point at 20 ms: a dx of -150 moves to -75 and then ends at -150 at 40 ms.
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    // Runs whatever the gesture posted, so the tests can assert right after drag().
    ShadowLooper.idleMainLooper();
  }

  public static int image(ImageView v) {
    return shadowOf(v.getDrawable()).getCreatedFromResId();
  }

  /** The MediaStore row's _data and mime_type. */
  public static String[] row(Uri uri) {
    // The cursor is closed by try-with-resources; only the first row is read.
    try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
      c.moveToFirst();
      return new String[] {c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA)),
          c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE))};
    }
  }
}
