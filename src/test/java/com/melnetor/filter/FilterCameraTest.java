/*
 * Drives CameraActivity under Robolectric, with the camera permission granted and one fake camera,
 * to check the live filter preview, shuffle, swipes, favourites, "new" badges and the brightness
 * drag. start builds the activity, fires the surface callbacks by hand so that the preview starts,
 * and drains the main looper. item opens the filter panel when needed and scrolls the list so the
 * row is bound. previewCentre pushes one uniform NV21 frame through onPreviewFrame and reads the
 * centre pixel of filterView. The static favourites cache of FilterAdapter is cleared before and
 * after each test, and also mid-test, so that the next adapter rereads the stored file as after a
 * restart.
 */
package com.melnetor.filter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.melnetor.filter.ui.FilterListItemView;
import com.melnetor.selfie.camera.CameraActivity;
import com.melnetor.selfie.capture.FilterAdapter;
import com.selfiecam.iawd.cosbook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The live preview and the camera's filter list, driven through CameraActivity. */
@RunWith(RobolectricTestRunner.class)
public class FilterCameraTest {

    /**
     * Set by start, so every test must call start before using it.
     */
    private CameraActivity activity;
    private FilterView filterView;

    /** FilterAdapter reads the favourites file once per process: as after a restart, the next adapter reads it. */
    @Before
    @After
    public void restartProcess() throws Exception {
        // The field is looked up by name; if it were renamed, NoSuchFieldException would fail
        // every test before it runs.
        Field f = FilterAdapter.class.getDeclaredField("favorites");
        f.setAccessible(true);
        // The field is static, so the target object is null.
        f.set(null, null);
    }

    private ActivityController<CameraActivity> start() {
        // The permission and the camera are registered before setup, because setup runs create,
        // start and resume in one go.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = c.get();
        filterView = activity.filterView;
        // A Robolectric surface never reports creation by itself, so every registered callback is
        // called by hand with a 1x1 size.
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : h.getCallbacks()) {
            cb.surfaceCreated(h);
            cb.surfaceChanged(h, 0, 1, 1);
        }
        // Runs whatever the callbacks posted to the main thread, so the preview state is settled
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private FilterAdapter adapter() {
        return (FilterAdapter) ((RecyclerView) activity.findViewById(R.id.filter_recyclerView_view)).getAdapter();
    }

    /** The list item showing the filter at adapter position, after opening the panel and scrolling to it. */
    private FilterListItemView item(int position) {
        // The panel toggle is clicked only while the panel is hidden, so repeated calls to item
        // leave it open.
        if (activity.findViewById(R.id.camera_filter_panel).getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.ctfilter).performClick();
        }
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.filter_recyclerView_view);
        list.scrollToPosition(position);
        // Idling lets the list lay out after the scroll; without it the holder for the position
        // may be unbound and the lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return (FilterListItemView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int position(String name) {
        FilterAdapter a = adapter();
        // The search runs from the end, so when a name appears more than once the highest position
        // is returned.
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.getFilter(i).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /** One preview frame of a single colour through the activity's camera callback; the colour in the middle of the view. */
    private int previewCentre() {
        // An NV21 frame is a full-size luma plane followed by interleaved chroma at half size, so
        // w*h*3/2 bytes; a 4x4 frame, for example, takes 24.
        byte[] frame = new byte[activity.previewWidth * activity.previewHeight * 3 / 2];
        int luma = activity.previewWidth * activity.previewHeight;
        for (int i = 0; i < frame.length; i++) {
            // Every luma byte is 110, and the chroma bytes alternate 170 at even indices and 100
            // at odd ones. This is the same pattern as the 2x2 reference frame in the first test,
            // so its colour is known.
            frame[i] = (byte) (i < luma ? 110 : i % 2 == 0 ? 170 : 100);
        }
        // The camera argument is null, as no camera object is needed for one frame.
        activity.onPreviewFrame(frame, null);
        Bitmap b = Bitmap.createBitmap(filterView.getWidth(), filterView.getHeight(), Bitmap.Config.ARGB_8888);
        filterView.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private void swipe(boolean left, boolean vertical) {
        View v = activity.findViewById(R.id.touch_controller);
        long t = SystemClock.uptimeMillis();
        // The drag is 120 px: horizontal to the left or right, or vertical and upward, since dy is
        // negative.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dx = vertical ? 0 : left ? -120 : 120, dy = vertical ? -120 : 0;
        // All three events share the down time t, and the move goes halfway so that the gesture is
        // seen as a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewFrameIsDrawnThroughTheFilterAndOriginLeavesItAlone() {
        start();
        // The same bytes as a 2x2 frame give the unfiltered reference colour.
        int[] plain = FilterView.nv21ToArgb(new byte[] {110, 110, 110, 110, (byte) 170, 100}, 2, 2);
        filterView.setFilter(adapter().getFilter(position("Origin")), 0);
        filterView.setStrength(0.3f);
        // Origin must leave the colour unchanged even at strength 0.3. The values are compared as
        // hex strings so a failure prints readable colours.
        assertEquals(Integer.toHexString(plain[0]), Integer.toHexString(previewCentre()));
        filterView.setFilter(adapter().getFilter(position("Sepia")), 0);
        filterView.setStrength(1);
        assertNotEquals(plain[0], previewCentre());
    }

    @Test
    public void shuffleNeverPicksALockedFilter() {
        start();
        HashSet<String> seen = new HashSet<String>();
        // Forty shuffles must never land on Vivid, and must produce at least two names, so shuffle
        // is neither locked-in nor stuck.
        for (int i = 0; i < 40; i++) {
            activity.findViewById(R.id.ctshuffle).performClick();
            assertNotEquals("Vivid", filterView.getFilter().getName());
            seen.add(filterView.getFilter().getName());
        }
        assertTrue(seen.size() > 1);
    }

    @Test
    public void swipingStepsOverTheLockedFilter() {
        start();
        // Fade is chosen from the list first, so the swipes start from a known filter.
        item(position("Fade")).performClick();
        swipe(true, false);
        assertEquals("Origin", filterView.getFilter().getName());
        swipe(false, false);
        assertEquals("Fade", filterView.getFilter().getName());
    }

    @Test
    public void favouriteAndLastFilterSurviveARestart() throws Exception {
        // A tap on the star of Sepia, then on Fade; the camera closes and the process restarts.
        ActivityController<CameraActivity> c = start();
        // The star is found inside the bound Sepia row, and the touch is sent to the row at the
        // star's centre so the row routes it.
        FilterListItemView sepia = item(position("Sepia"));
        View star = sepia.findViewById(R.id.filter_item_star);
        long t = SystemClock.uptimeMillis();
        float x = star.getLeft() + star.getWidth() / 2f, y = star.getTop() + star.getHeight() / 2f;
        sepia.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sepia.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        item(position("Fade")).performClick();
        // The activity is fully torn down before the static cache is cleared, as a real process
        // end would do.
        c.pause().stop().destroy();
        restartProcess();
        start();
        // After the restart the starred filter is first in the adapter, and the last chosen filter
        // is selected again.
        assertEquals("Sepia", adapter().getFilter(0).getName());
        assertEquals("Fade", filterView.getFilter().getName());
    }

    /** The filters whose list item shows the "new" badge. */
    private List<String> badged() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter().size(); i++) {
            // item(i) opens the panel and scrolls to each row in turn, so every row is bound
            // before its badge is read.
            if (item(i).findViewById(R.id.filter_item_new).getVisibility() == View.VISIBLE) {
                names.add(adapter().getFilter(i).getName());
            }
        }
        return names;
    }

    @Test
    public void newFilterBadgesShowUntilTheFirstTapOnEachEvenAfterARestart() throws Exception {
        ActivityController<CameraActivity> c = start();
        // At first only Warm and Cool are badged, in adapter order.
        assertEquals(Arrays.asList("Warm", "Cool"), badged());
        item(position("Warm")).performClick();
        assertEquals("Warm", filterView.getFilter().getName());
        assertEquals(Arrays.asList("Cool"), badged());
        c.pause().stop().destroy();
        restartProcess();
        // Application start-up is run again, as in a new process, before the activity is rebuilt.
        RuntimeEnvironment.getApplication().onCreate();
        start();
        // Warm stays unbadged after the restart, so the first tap was stored and not only kept in
        // memory.
        assertEquals(Arrays.asList("Cool"), badged());
    }

    @Test
    public void verticalDragBrightensThePreview() {
        start();
        int before = previewCentre();
        swipe(false, true);
        // An upward drag raises brightness above 0.5, which FilterRulesTest shows to be the
        // neutral value.
        assertTrue(filterView.getBrightness() > 0.5f);
        // Only the blue byte is compared: the drag must make the rendered preview brighter, not
        // only change the stored value.
        assertTrue((previewCentre() & 0xff) > (before & 0xff));
        View bar = activity.findViewById(R.id.left_filter_strength_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Advancing the looper clock by 1.1 s lets the delayed hide of the strength bar run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, bar.getVisibility());
    }
}
