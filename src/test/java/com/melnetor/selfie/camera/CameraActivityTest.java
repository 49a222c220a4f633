/*
 * Exercises one job of the camera screen per test: preview, shot, countdown, beauty smoothing,
 * touch capture, switching and flash, help and panels, the gallery button, and image capture
 * requests from another app. Screens are started and driven through helpers inherited from
 * CameraScreen (start, shoot, click, more, next, idle, switchCamera, photoFolder, controller). The
 * shadow camera's preview, autofocus and picture callbacks stand in for the hardware, and
 * OpenedCamera.last is the camera most recently opened by the screen. roughness measures the drawn
 * preview so that beauty levels can be compared by number.
 */
package com.melnetor.selfie.camera;

import static com.melnetor.selfie.editor.EditorKit.jpeg;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.melnetor.gallery.GalleryActivity;
import com.melnetor.selfie.SettingActivity;
import com.melnetor.selfie.editor.EditorKit;
import com.melnetor.selfie.editor.PreEditorActivity;
import com.melnetor.util.MediaStoreWriter;
import com.selfiecam.iawd.cosbook.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

/** One test per job of the camera screen, driven through its views and the camera's callbacks. */
public class CameraActivityTest extends CameraScreen {
	/**
	 * The class the camera screen starts after a shot. Several tests compare the started component
	 * against it.
	 */
	static final String EDITOR = PreEditorActivity.class.getName();

	@Test
	public void opensFrontCameraAndShowsPreviewFrames() {
		CameraActivity a = start();
		// Id 1 is the camera the screen opens first, which the test name gives as the front one.
		assertEquals(1, camera().getLastOpenedCameraId());
		assertTrue(camera().isPreviewing());
		assertEquals("640x480", OpenedCamera.last.getParameters().get("preview-size"));
		// A preview frame of w × h pixels takes w*h*3/2 bytes. For 640x480 that is 460800 bytes.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 200);
		for (int i = 0; i < 3; i++) camera().invokePreviewCallback(frame);
		// One buffer is added at start and one after each of the three frames, giving four
		// entries. Entry 3 being the same array as entry 0 shows that the buffer is handed back
		// rather than a new one allocated per frame.
		assertSame(camera().getAddedCallbackBuffers().get(0), camera().getAddedCallbackBuffers().get(3));
		Bitmap shown = Bitmap.createBitmap(a.filterView.getWidth(), a.filterView.getHeight(), Bitmap.Config.ARGB_8888);
		a.filterView.draw(new Canvas(shown));
		// A pixel of 0 is fully transparent black. Any other value at the centre shows the frame
		// was drawn into the filter view.
		assertNotEquals(0, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	@Test
	public void shotOpensTheEditorWithThePhotoSaved() throws Exception {
		CameraActivity a = start();
		byte[] photo = jpeg(480, 640, Color.RED);
		Intent editor = shoot(a, photo);
		assertEquals(EDITOR, editor.getComponent().getClassName());
		// The saved file must hold exactly the bytes the camera returned, with no re-encoding.
		assertArrayEquals(photo, Files.readAllBytes(new File(editor.getData().getPath()).toPath()));
		assertTrue(editor.getBooleanExtra("mirror", false));
		// With the default set-up, the front camera's shot goes to the editor mirrored and with a
		// filter degree of 90.
		assertEquals(90, editor.getIntExtra("filterDegree", -1));
		assertEquals(a.filterView.getFilter().getPath(), editor.getStringExtra("filter"));
		View flash = a.findViewById(R.id.flash_view);
		assertEquals(View.VISIBLE, flash.getVisibility());
		// The flash view shown for the shot must be hidden again within 100 ms of main looper
		// time.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, flash.getVisibility());
	}

	@Test
	public void threeSecondCountdownEndsInAShot() throws Exception {
		CameraActivity a = start();
		// Item 1 of the more list sets the countdown, and the next line checks that it stored 3
		// seconds.
		more(a, 1);
		assertEquals(3, CameraConfig.getInstance(app).getDelayCaptureTimer());
		// Clears the tones recorded so far, so only tones from this countdown are counted.
		ShadowToneGenerator.reset();
		click(a, R.id.takePic);
		LinkedHashSet<String> shown = new LinkedHashSet<String>();
		// Polls with real sleeps and idle() for up to 10 s until autofocus is requested, and keeps
		// each digit shown. The LinkedHashSet drops repeats but keeps first-seen order, so [3, 2,
		// 1] proves both the digits and their order.
		for (long end = System.currentTimeMillis() + 10000; !camera().hasRequestedAutoFocus()
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (a.delayTimeRoot.getVisibility() == View.VISIBLE) shown.add(a.delayTimeText.getText().toString());
		}
		assertEquals(Arrays.asList("3", "2", "1"), new ArrayList<String>(shown));
		assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
		// A successful focus callback lets the shot go ahead, ending in the editor start.
		camera().invokeAutoFocusCallback(true, OpenedCamera.last);
		assertEquals(EDITOR, next(a));
	}

	/** The drawn preview's mean step between neighbouring pixels, after a grey frame with fine noise. */
	static double roughness(CameraActivity a) {
		// The frame is sized from the screen's own preview size, so it fits whatever size was
		// chosen.
		int w = a.previewWidth, h = a.previewHeight;
		byte[] frame = new byte[w * h * 3 / 2];
		Random noise = new Random(1);
		// The first w*h bytes are brightness values 100 to 115, and the rest are 128, which is
		// neutral colour. The result is a grey image with fine noise. The seed 1 gives the same
		// frame on every call, so two results differ only by the beauty level.
		for (int i = 0; i < frame.length; i++) frame[i] = (byte) (i < w * h ? 100 + noise.nextInt(16) : 128);
		camera().invokePreviewCallback(frame);
		Bitmap b = Bitmap.createBitmap(a.filterView.getWidth(), a.filterView.getHeight(), Bitmap.Config.ARGB_8888);
		a.filterView.draw(new Canvas(b));
		long sum = 0;
		for (int x = 1; x < b.getWidth(); x++)
			sum += Math.abs(Color.green(b.getPixel(x, b.getHeight() / 2)) - Color.green(b.getPixel(x - 1, b.getHeight() / 2)));
		return sum / (double) b.getWidth();
	}

	@Test
	public void beautyLevelsSmoothThePreviewMoreTheHigherTheyGoAndAreStored() {
		CameraActivity a = start();
		// Beauty is set to 0 directly on the view to get an unsmoothed baseline.
		a.filterView.setBeauty(0);
		double plain = roughness(a);
		click(a, R.id.ctpercent);
		click(a, R.id.beauty_level_one);
		// A delta of 0 requires level one to draw exactly the same pixels as no smoothing.
		assertEquals(plain, roughness(a), 0);
		click(a, R.id.beauty_level_three);
		double three = roughness(a);
		click(a, R.id.beauty_level_five);
		// Each higher level must be at least 20% smoother than the one before it.
		assertTrue(plain + " > " + three, three < plain * 0.8);
		assertTrue(roughness(a) < three * 0.8);
		// After level five is clicked, the stored beauty level reads 4.
		assertEquals(4, CameraConfig.getInstance(app).getBeautyLevel());
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		// One second of main looper time runs whatever work the tap posted, before the caller
		// checks the camera.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void touchCaptureShootsOnATapOnlyWhenOn() {
		CameraActivity a = start();
		View preview = a.findViewById(R.id.touch_controller);
		tap(preview);
		// Touch capture is off by default, so a tap on the preview requests no focus.
		assertFalse(camera().hasRequestedAutoFocus());
		// Item 0 of the more list switches touch capture on and shows the matching hint text.
		more(a, 0);
		assertTrue(CameraConfig.getInstance(app).isTouchCapture());
		assertEquals(a.getString(R.string.touch_screen_hint_open),
				((TextView) a.findViewById(R.id.filter_progress_text)).getText().toString());
		tap(preview);
		assertTrue(camera().hasRequestedAutoFocus());
	}

	@Test
	public void switchOpensTheBackCameraWhoseFlashTheButtonCycles() throws Exception {
		CameraActivity a = start();
		// The front camera handle is kept so the test can check it was released by the switch.
		android.hardware.Camera front = OpenedCamera.last;
		switchCamera(a);
		assertTrue(shadowOf(front).isReleased());
		assertEquals(0, camera().getLastOpenedCameraId());
		assertTrue(camera().isPreviewing());
		click(a, R.id.camera_btn_flash);
		// From its starting state the flash button goes to on with one click and back to off with
		// a second.
		assertEquals("on", OpenedCamera.last.getParameters().getFlashMode());
		click(a, R.id.camera_btn_flash);
		assertEquals("off", OpenedCamera.last.getParameters().getFlashMode());
		more(a, 2);
		// Item 2 of the more list opens the settings screen.
		assertEquals(SettingActivity.class.getName(), next(a));
	}

	@Test
	public void helpThenPanelsOneAtATimeAndBackClosesThemFirst() {
		CameraActivity a = start();
		// The help overlay appears only after a delay, which these 5 seconds cover.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		View help = a.findViewById(R.id.load_help_view);
		assertEquals(View.VISIBLE, help.getVisibility());
		help.performClick();
		assertEquals(a.getString(R.string.help_guide_hint_horizontal),
				((TextView) a.findViewById(R.id.help_txt)).getText().toString());
		// The first click moves the help to its next hint, and the second hides it.
		help.performClick();
		assertEquals(View.GONE, help.getVisibility());
		View filters = a.findViewById(R.id.camera_filter_panel), beauty = a.findViewById(R.id.beauty_level_ll);
		click(a, R.id.ctfilter);
		assertEquals(View.VISIBLE, filters.getVisibility());
		click(a, R.id.ctpercent);
		assertEquals(View.VISIBLE, beauty.getVisibility());
		// Only one panel is open at a time: opening the beauty panel hides the filter panel.
		assertEquals(View.GONE, filters.getVisibility());
		// Each back press closes one open panel or list first. Only the third press, with nothing
		// left open, finishes the screen.
		a.onBackPressed();
		assertEquals(View.GONE, beauty.getVisibility());
		click(a, R.id.camera_more_image);
		a.onBackPressed();
		assertEquals(View.GONE, a.findViewById(R.id.bottom_more_list).getVisibility());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void galleryButtonShowsTheNewestPhotoAndOpensTheGallery() throws Exception {
		File photo = new File(photoFolder(), "IMG_1.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(jpeg(400, 300, Color.BLUE));
		out.close();
		// The file is also entered through MediaStoreWriter before the screen starts.
		MediaStoreWriter.insertImage(photo.getPath(), 1000L, 0, photo.length(), null, app.getContentResolver());
		CameraActivity a = start();
		// Waits for the screen's thumbnail thread to end. idle() then runs the view update that
		// thread posted.
		a.thumbnailLoader.join();
		idle();
		ImageView button = (ImageView) a.findViewById(R.id.ctphoto);
		Bitmap thumb = ((BitmapDrawable) button.getDrawable()).getBitmap();
		int pixel = thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2);
		// The thumbnail is at most 128 pixels wide, and its centre is the blue of the stored
		// photo.
		assertTrue(thumb.getWidth() <= 128 && Color.blue(pixel) > 200 && Color.red(pixel) < 50);
		button.performClick();
		assertEquals(GalleryActivity.class.getName(), next(a));
	}

	/**
	 * Another app's request, with and without an output Uri, through the real editor's Done: the
	 * photo is written to the Uri, or comes back inline in "data".
	 */
	@Test
	public void imageCaptureRequestEndsWithTheEditedPhotoAsResult() throws Exception {
		Uri output = Uri.parse("content://com.example.files/out.jpg");
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		// Bytes the screen writes to this Uri through the content resolver land in the written
		// buffer.
		shadowOf(app.getContentResolver()).registerOutputStream(output, written);
		// The same flow runs twice, first with an output Uri and then with none, and each pass
		// builds its own screen.
		for (Uri out : Arrays.asList(output, null)) {
			CameraActivity a = start(new Intent("android.media.action.IMAGE_CAPTURE").setClass(app, CameraActivity.class)
					.putExtra("output", out));
			// The gallery button is hidden for a capture request.
			assertEquals(View.GONE, a.findViewById(R.id.ctphoto_rl).getVisibility());
			Intent editor = shoot(a, jpeg(480, 640, Color.GREEN));
			assertTrue(editor.getBooleanExtra("camera_start_from_what_intent", false));
			PreEditorActivity e = Robolectric.buildActivity(PreEditorActivity.class, editor).setup().get();
			assertEquals(View.GONE, e.findViewById(R.id.share_image).getVisibility());
			// The Done button is pressed only after the editor's filter view holds the image. The
			// test then waits until the editor finishes.
			EditorKit.await(() -> e.filterView.hasImage());
			e.findViewById(R.id.takePic).performClick();
			EditorKit.await(e::isFinishing);
			// The editor's result is handed to the camera screen, which must then finish with
			// RESULT_OK.
			shadowOf(a).receiveResult(editor, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
			assertTrue(a.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
			Intent result = shadowOf(a).getResultIntent();
			// The saved photo is decoded from the path read through EditorKit.row on the result
			// Uri. Its size is the reference for the returned image.
			Bitmap saved = BitmapFactory.decodeFile(EditorKit.row(result.getData())[0]);
			Bitmap returned = out != null ? BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size())
					: (Bitmap) result.getParcelableExtra("data");
			assertEquals(saved.getWidth(), returned.getWidth());
			assertEquals(saved.getHeight(), returned.getHeight());
			// Tears down this pass's screen before the second pass starts a new one.
			controller.pause().stop().destroy();
		}
	}
}
