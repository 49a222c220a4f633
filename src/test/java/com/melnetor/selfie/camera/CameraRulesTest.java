/*
 * Checks the rules beneath the camera jobs. These cover choosing the widest 4:3 preview and
 * picture sizes within their caps (or the first size when none fits), and waiting for focus before
 * a shot unless focus is fixed. They also cover cropping a collage cell after EXIF rotation,
 * display and JPEG rotation from camera facing and device tilt, cancelling a countdown, permission
 * denial and failed opens, and releasing on pause. Camera parameters are fed through params(id)
 * and addCamera from the CameraScreen base, and pictures are set through
 * FakeJpegShadowCamera.nextJpeg or shoot.
 */
package com.melnetor.selfie.camera;

import static com.melnetor.selfie.editor.EditorKit.jpeg;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import com.melnetor.selfie.AppConfig;
import com.melnetor.selfie.FakeJpegShadowCamera;
import com.melnetor.util.CameraUtil;
import com.selfiecam.iawd.cosbook.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

/** The rules the camera jobs rest on: sizes, focus, crop, rotation, countdown, permission, errors. */
public class CameraRulesTest extends CameraScreen {

	@Test
	public void widest4to3SizesWithinTheCapsOrTheFirstAndTheOriginalKeptInThePhotoFolder() throws Exception {
		Camera.Parameters front = params(1), back = params(0);
		// 1280x960 is 4:3 but is not taken, so it lies above the cap. 1280x720 is not 4:3, which
		// leaves 960x720 as the widest choice.
		front.set("preview-size-values", "1280x960,1280x720,960x720,640x480");
		front.set("picture-size-values", "4000x3000,1920x1080,2048x1536,640x480");
		back.set("preview-size-values", "1280x720,800x480");
		AppConfig.getInstance().setBoolean("save_origin_image", true);
		File folder = photoFolder();
		CameraActivity a = start();
		assertEquals("960x720", front.get("preview-size"));
		// The callback buffer follows the chosen size: 960*720*3/2 = 1036800 bytes.
		assertEquals(960 * 720 * 3 / 2, camera().getAddedCallbackBuffers().get(0).length);
		byte[] photo = jpeg(480, 640, Color.RED);
		Intent editor = shoot(a, photo);
		// 4000x3000 lies above the cap and 1920x1080 is not 4:3, so 2048x1536 is chosen.
		assertEquals("2048x1536", front.get("picture-size"));
		assertEquals("content", editor.getData().getScheme());
		// With save_origin_image on, the camera's own bytes are also written unchanged into the
		// photo folder.
		assertArrayEquals(photo, Files.readAllBytes(folder.listFiles()[0].toPath()));
		switchCamera(a);
		// The back camera lists no 4:3 preview size, so the first entry is used.
		assertEquals("1280x720", back.get("preview-size"));
	}

	@Test
	public void aShotWaitsForFocusAndFixedFocusShootsAtOnce() throws Exception {
		params(1).set("focus-mode-values", "auto,continuous-picture");
		Camera.Parameters back = params(0);
		back.set("focus-mode-values", "fixed");
		back.setFocusMode("fixed");
		CameraActivity a = start();
		// The front camera lists continuous-picture and gets it as its focus mode.
		assertEquals("continuous-picture", OpenedCamera.last.getParameters().getFocusMode());
		FakeJpegShadowCamera.nextJpeg = jpeg(480, 640, Color.RED);
		click(a, R.id.takePic);
		click(a, R.id.takePic);
		// The first click waits for focus, and the second click adds no shot while the first is
		// pending.
		assertNull(next(a));
		camera().invokeAutoFocusCallback(true, OpenedCamera.last);
		assertNotNull(next(a));
		// One focus callback leads to exactly one editor start.
		assertNull(next(a));
		switchCamera(a);
		a.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		// The back camera has fixed focus, so the volume key shoots without asking for focus.
		assertFalse(camera().hasRequestedAutoFocus());
		assertNotNull(next(a));
	}

	/** The JPEG with an EXIF segment saying its pixels are shown turned by 90 degrees. */
	static byte[] turned90(byte[] jpeg) {
		byte[] app1 = { (byte) 0xff, (byte) 0xe1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
				0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0 };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The segment is spliced in after the first two bytes of the input JPEG and before the
		// rest of it.
		out.write(jpeg, 0, 2);
		out.write(app1, 0, app1.length);
		out.write(jpeg, 2, jpeg.length - 2);
		return out.toByteArray();
	}

	@Test
	public void collageCellIsCroppedToItsRatioAsTheExifTurnsIt() {
		params(1).set("picture-size-values", "2048x1536,1024x768,640x480");
		CameraActivity a = start();
		click(a, R.id.camera_btn_collage);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		RecyclerView list = (RecyclerView) a.findViewById(R.id.collage_recyclerView_view);
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.collage_item_view).performClick();
		assertEquals("two_rows", a.collageLayout.getPath());
		// A 640x480 picture marked as turned by 90 degrees is upright 480x640. The cell crop keeps
		// the width of 480 and cuts the height to 320.
		shoot(a, turned90(jpeg(640, 480, Color.RED)));
		Bitmap cell = BitmapFactory.decodeFile(a.getFilesDir() + "/0.jpg");
		assertEquals(480, cell.getWidth());
		assertEquals(320, cell.getHeight());
		Camera.Parameters p = OpenedCamera.last.getParameters();
		// For the collage the picture size becomes 1024x768, and the JPEG rotation for this camera
		// is 270.
		assertEquals("1024x768", p.get("picture-size"));
		assertEquals(270, p.getInt("rotation"));
		// After the shot the next cell is current and the preview runs again.
		assertEquals(1, a.currentCellIndex);
		assertTrue(camera().isPreviewing());
	}

	@Test
	public void displayAndJpegRotationFollowFacingAndDeviceTurn() {
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 90);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		CameraActivity a = start();
		// A front camera mounted at 90 degrees gets a display orientation of 270 from the screen.
		assertEquals(270, camera().getDisplayOrientation());
		// The CameraUtil cases below pin the formulas for both the display and the JPEG angle at a
		// few fixed inputs.
		assertEquals(90, CameraUtil.getDisplayOrientation(0, 0));
		assertEquals(0, CameraUtil.getDisplayOrientation(90, 0));
		assertEquals(0, CameraUtil.getJpegRotation(1, 90));
		assertEquals(180, CameraUtil.getJpegRotation(0, 90));
		// The phone turned on its side: gravity along -x.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { -9.8f, 0, 0 }).build());
		Intent editor = shoot(a, jpeg(480, 640, Color.RED));
		// After the sideways gravity reading, the shot uses a JPEG rotation of 90 and sends the
		// editor a filter degree of 180.
		assertEquals(90, OpenedCamera.last.getParameters().getInt("rotation"));
		assertEquals(180, editor.getIntExtra("filterDegree", -1));
	}

	@Test
	public void backCancelsTheCountdownAndASecondPressShootsAtOnce() throws Exception {
		CameraActivity a = start();
		more(a, 1);
		click(a, R.id.takePic);
		// Polls until the countdown overlay is on screen, so the back press lands during the
		// countdown.
		while (a.delayTimeRoot.getVisibility() != View.VISIBLE) {
			Thread.sleep(10);
			idle();
		}
		a.onBackPressed();
		idle();
		for (ShadowToneGenerator.Tone t : ShadowToneGenerator.getPlayedTones()) {
			assertNotEquals("no shutter beep after the cancel", 28, t.type());
		}
		// The back press stops the countdown, hides its overlay and requests no focus.
		assertFalse(a.delayCapture.isCapturing());
		assertEquals(View.GONE, a.delayTimeRoot.getVisibility());
		assertFalse(camera().hasRequestedAutoFocus());
		click(a, R.id.takePic);
		// The first click starts a new countdown, and the second shoots at once, which the focus
		// request shows.
		click(a, R.id.takePic);
		assertTrue(camera().hasRequestedAutoFocus());
	}

	@Test
	public void deniedPermissionOrAFailedOpenShowTheirMessageAndClose() {
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		CameraActivity a = start();
		assertNull(OpenedCamera.last);
		// Without the permission no camera is opened, and the permission is requested with code 1.
		assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
		a.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(a.getString(R.string.request_for_camera_permission_denied), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// With the permission granted, a failing open shows its own toast and also finishes the
		// screen.
		OpenedCamera.failOpen = true;
		a = start();
		assertEquals(a.getString(R.string.camera_start_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void pauseReleasesTheCameraAndResumeReopensItPreviewing() {
		start();
		Camera first = OpenedCamera.last;
		controller.pause();
		// Pausing releases the open camera. Resuming opens a different camera object, which is
		// previewing again after idle().
		assertTrue(shadowOf(first).isReleased());
		controller.resume();
		idle();
		assertNotSame(first, OpenedCamera.last);
		assertTrue(camera().isPreviewing());
	}
}
