/*
 * Shared set-up and helpers for the camera screen tests, run under Robolectric with OpenedCamera
 * in place of the device camera. Before each test it grants the camera and storage permissions,
 * registers the two cameras, and clears the shadow's statics and the settings singletons. start()
 * launches CameraActivity and delivers surfaceCreated to the fake preview surface. The click,
 * switchCamera and shoot helpers then drive the screen. OpenedCamera.last is the link between
 * them: shoot(), camera() and params() all act on the camera opened most recently, so a camera
 * must have been opened before shoot() or camera() is called.
 */
package com.melnetor.selfie.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melnetor.selfie.AppConfig;
import com.melnetor.selfie.FakeJpegShadowCamera;
import com.melnetor.util.MediaStoreWriter;
import com.selfiecam.iawd.cosbook.R;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** Set-up of the camera screen tests: a back camera 0 mounted at 90°, a front camera 1 at 270°. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreen.OpenedCamera.class)
public abstract class CameraScreen {
	/** The device camera: keeps the camera opened last, or fails to open when told. */
	@Implements(Camera.class)
	public static class OpenedCamera extends FakeJpegShadowCamera {
		/**
		 * Set by every successful open(), including the one inside params(), and read by camera()
		 * and shoot(); static, so addCameras() nulls it before each test.
		 */
		static Camera last;
		/**
		 * When true, open() throws before ShadowCamera is asked, so last keeps whatever camera it
		 * held before.
		 */
		static boolean failOpen;
		int displayOrientation;

		@Implementation
		protected static Camera open(int id) {
			if (failOpen) throw new RuntimeException("camera in use");
			// Keeps and returns the camera ShadowCamera opens for id, so every open made by the
			// activity updates last.
			return last = ShadowCamera.open(id);
		}

		/** ShadowCamera would write it into the CameraInfo; a device keeps its mounting angle. */
		@Implementation
		protected void setDisplayOrientation(int degrees) {
			displayOrientation = degrees;
		}

		/**
		 * Gives back only the value from the last setDisplayOrientation call, or 0 if it was never
		 * called on this camera.
		 */
		@Override
		public int getDisplayOrientation() {
			return displayOrientation;
		}
	}

	Application app;
	ActivityController<CameraActivity> controller;

	@Before
	public void addCameras() {
		app = RuntimeEnvironment.getApplication();
		// Granted on the application's shadow before any activity is built, so the screen's
		// permission checks pass for both camera and storage.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
		// Both statics outlive a single test, so they are reset here so that one test's camera or
		// open failure never reaches the next.
		OpenedCamera.last = null;
		OpenedCamera.failOpen = false;
		// Also run as @After, so settings are cleared on both sides of every test.
		forgetSettings();
	}

	/** The settings singletons outlive a test's application: no test sees another's choices. */
	@After
	public void forgetSettings() {
		// Fields are reached by name through reflection, so renaming instance in CameraConfig or
		// prefs in AppConfig breaks this silently at run time.
		ReflectionHelpers.setStaticField(CameraConfig.class, "instance", null);
		ReflectionHelpers.setField(AppConfig.getInstance(), "prefs", null);
	}

	static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	static void idle() {
		// Runs the tasks already posted to the main looper; background threads are not waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen and gives it its preview surface, as the window does. */
	CameraActivity start(Intent intent) {
		// setup() drives the activity through create, start and resume before the surface exists.
		controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
		CameraActivity a = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) a.findViewById(R.id.surfaceview))
				.getFakeSurfaceHolder();
		// Calls surfaceCreated on every callback the activity registered with the fake holder, so
		// whatever the activity does on surface creation runs; idle() then runs the main-thread
		// tasks it posted.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
		idle();
		return a;
	}

	CameraActivity start() {
		return start(new Intent(app, CameraActivity.class));
	}

	static void click(CameraActivity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Opens the more-list and presses its button i (0 touch capture, 1 delay, 2 settings). */
	static void more(CameraActivity a, int i) {
		click(a, R.id.camera_more_image);
		// Valid only after the more-list click, and i must be 0 to 2 as listed above.
		a.bottomPanel.moreButtons[i].performClick();
	}

	static void switchCamera(CameraActivity a) throws InterruptedException {
		click(a, R.id.camera_btn_switch);
		// The switch opens the camera on openCameraThread; joining it before idle() makes sure the
		// main-thread work it posts is already queued when the looper runs.
		a.openCameraThread.join();
		idle();
	}

	/** The shutter, then the camera ends the autofocus it runs for it; returns the started screen. */
	static Intent shoot(CameraActivity a, byte[] jpeg) {
		// The bytes are set before the click, so the fake camera is primed when the shutter path
		// asks it for a picture.
		FakeJpegShadowCamera.nextJpeg = jpeg;
		click(a, R.id.takePic);
		// Completes the autofocus with success on the last opened camera; this needs last to be
		// non-null, so the screen must already have opened a camera.
		camera().invokeAutoFocusCallback(true, OpenedCamera.last);
		// Null when the shot started no activity.
		return shadowOf(a).getNextStartedActivity();
	}

	static String next(CameraActivity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Null when nothing was started; otherwise only the class name of the target is returned,
		// not the extras.
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The parameters the camera id will be opened with. */
	static Camera.Parameters params(int id) {
		// Goes through OpenedCamera.open, so it sets last to this camera and throws if failOpen is
		// set.
		Camera c = Camera.open(id);
		c.release();
		// Read after release, which the shadow allows; this call reports what a fresh open of id
		// would be configured with.
		return c.getParameters();
	}

	/** The app's photo folder, emptied (it is fixed once per JVM). */
	static File photoFolder() {
		// prepare() runs before the path is read; only files directly in the folder are deleted.
		MediaStoreWriter.prepare();
		File dir = new File(MediaStoreWriter.getStoragePath());
		for (File f : dir.listFiles()) f.delete();
		return dir;
	}

	static ShadowCamera camera() {
		// Needs a camera opened first; with last still null the shadow lookup has nothing to act
		// on.
		return shadowOf(OpenedCamera.last);
	}
}
