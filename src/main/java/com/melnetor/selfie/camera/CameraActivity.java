/*
 * Runs the camera screen: it opens the camera on a CameraOpenThread, feeds NV21 preview frames
 * into a FilterView through three rotating callback buffers, and turns taps, keys or a countdown
 * into a JPEG capture. Capture is a small state machine in previewState: 0 stopped, 1 previewing,
 * 2 focusing, 4 focused, 5 capture waiting for focus, 3 picture in progress. A taken photo is
 * cropped to the current collage cell's ratio and saved, either to the media store or to the app's
 * files directory. It then goes to the single-photo editor (request 4097), or is gathered cell by
 * cell and passed to the collage editor (request 4098). onPause stops and gives up the camera and
 * keeps its parameters, and onResume reopens it and restores them before restarting the preview.
 */
package com.melnetor.selfie.camera;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetor.stats.EventStats;
import com.melnetor.collage.CollageItem;
import com.melnetor.filter.FilterItem;
import com.melnetor.filter.FilterView;
import com.melnetor.selfie.BaseActivity;
import com.melnetor.selfie.SettingActivity;
import com.melnetor.selfie.event.EventRecorder;
import com.melnetor.selfie.camera.display.EasterEggView;
import com.melnetor.selfie.camera.display.PreviewSizeIsometricView;
import com.melnetor.selfie.editor.CollageActivity;
import com.melnetor.selfie.editor.PreEditorActivity;
import com.melnetor.util.AppLaunchHelper;
import com.melnetor.util.AppUtil;
import com.melnetor.util.BeautyUtil;
import com.melnetor.util.CameraPool;
import com.melnetor.util.CameraUtil;
import com.melnetor.util.CameraWrapper;
import com.melnetor.util.ExifUtil;
import com.melnetor.util.JpegBounds;
import com.melnetor.util.DebugUtil;
import com.melnetor.util.MediaStoreWriter;
import com.melnetor.util.PermissionChecker;
import com.cydelor.share.platform.ToastHelper;
import com.edmodo.cropper.CropUtil;
import com.facebook.appevents.AppEventsLogger;
import com.kukio.pretty.ad.GdtView;
import com.selfiecam.iawd.cosbook.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the camera's focus, preview-frame and picture callback and as the touch-gesture
 * listener, so all camera events come back to this one object.
 */
public class CameraActivity extends BaseActivity implements
		Camera.AutoFocusCallback,
		Camera.PreviewCallback, Camera.ShutterCallback, Camera.PictureCallback,
		TouchControlListener {
	CameraConfig captureSettings;
	/**
	 * Starts at index 1; switchCamera steps it modulo the number of cameras, and startPreview,
	 * setDisplayOrientation, setFlashMode and takePicture branch on it.
	 */
	protected int cameraId = 1;
	CameraWrapper cameraWrapper = null;
	CameraOpenThread openCameraThread = null;
	private SurfaceView surfaceView = null;
	public FilterView filterView = null;
	private View mainLayout = null;
	int retryCount = 0;
	private int displayOrientation = 0;
	/**
	 * Read by takePicture as the JPEG rotation for single shots and by computeFilterDegree for the
	 * editor.
	 */
	int deviceRotation = 0;
	/**
	 * Captured in onPause just before the camera is let go, and reapplied in onResume once the
	 * camera has been reopened.
	 */
	private Camera.Parameters savedParameters = null;
	private OrientationSensor orientationSensor = null;
	/**
	 * Capture state: 0 stopped, 1 previewing, 2 autofocus running, 3 picture in progress, 4
	 * focused and ready, 5 shutter pressed while focus runs.
	 */
	private int previewState = 0;
	/**
	 * A 4:3 width-to-height ratio; preview and picture sizes must match it or its inverse within
	 * 0.001.
	 */
	private double targetAspectRatio = 1.3333333333333333;
	int flashModeIndex = 0;
	private String[] flashModes = { "off", "on" };
	RelativeLayout delayTimeRoot = null;
	MyRotateTextView delayTimeText = null;
	public DelayCapture delayCapture;
	/**
	 * True while a first press has started the countdown; a second press during the countdown
	 * clears it and captures at once.
	 */
	boolean delayPending = false;
	private View flashView;
	private int captureCount = 0;
	public boolean fromImageCaptureIntent = false;
	/**
	 * Set when onPause gives up the camera; onResume reopens only when it is set, and
	 * onPreviewFrame drops frames while it is set.
	 */
	public boolean cameraReleased = false;
	public ContentResolver contentResolver;

	/**
	 * startPreview binds the preview to this holder, and onResume restarts the preview only once
	 * it is non-null.
	 */
	SurfaceHolder surfaceHolder = null;

	@Override
	protected void onResume() {
		if(easterEggView!=null && easterEggView.getVisibility() == View.VISIBLE){
			easterEggView.startStars();
		}
		this.bottomPanel.initViews();
		this.isCapturing = false;
		Log.d("DelayCaptureThread", "on resume");
		if (cameraReleased) {
			this.openCameraThread = new CameraOpenThread(this);
			// Calls run() rather than start(), so the camera opens on this thread and exists
			// before the saved parameters are applied and the preview starts.
			this.openCameraThread.run();
			if (this.cameraWrapper != null && this.savedParameters != null) {
				this.cameraWrapper.setParameters(this.savedParameters);
			}
			if (this.cameraWrapper != null && this.surfaceHolder != null) {
				startPreview();
				DebugUtil.log("CameraActivity", "onResume");
			}
			cameraReleased = false;
		}

		this.orientationSensor.enable();
		refreshState();
		// Thumbnails load only when storage access is already granted; otherwise the permission
		// result for request 10 starts the loader.
		if (PermissionChecker.checkStoragePermission(this)) {
			this.thumbnailLoader = new CollageLoadThread(this);
			this.thumbnailLoader.start();
		}
		// reset
		BeautyUtil.beautifyUnInit();
		BeautyUtil.beautifySetIsEditor(false);
		this.filterView.resumeRendering();
		this.keepScreenOn();
		super.onResume();
		MobclickAgent.onResume(this);
		GdtView.getInstance().openInterstitial(this, GdtView.PositionID_Interstitial_01);
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		if(easterEggView!=null && easterEggView.getVisibility() == View.VISIBLE){
			easterEggView.stopStars();
		}
		flashView.setVisibility(View.GONE);
		if (this.openCameraThread != null && this.openCameraThread.isAlive()) {
			AppUtil.stopThread(this.openCameraThread);
		}

		// Drops a queued 8199 message, whose handling would otherwise set parameters on a camera
		// that is about to be released.
		this.handler.removeMessages(8199);
		if (cameraWrapper != null) {
			releaseCamera();
			// The parameters are read after releaseCamera but before the field is nulled;
			// releaseCamera only stops the preview, so the camera is still reachable here.
			this.savedParameters = this.cameraWrapper.getParameters();
			CameraPool.getInstance().release();
			// Nulling the buffers makes startPreview allocate fresh ones for the next camera's
			// preview size.
			this.previewBuffers = null;
			cameraWrapper = null;
			this.cameraReleased = true;
		}
		this.orientationSensor.disable();
		if ((this.delayCapture != null) && (this.delayCapture.isCapturing())) {
			this.delayCapture.cancel();
		}
		filterView.pauseRendering();
		this.clearKeepScreenOn();
		super.onPause();
		MobclickAgent.onPause(this);
		AppEventsLogger.deactivateApp(this);
	}

	private void initLayoutDefaults() {
	}

	private void refreshState() {
	}

	/**
	 * Plays the start logo: after a 700 ms delay the logo spins once about its centre while fading
	 * to transparent, over 700 ms.
	 */
	private void initGuide() {

		guideLayout = (RelativeLayout) findViewById(R.id.load_guide_view);
		logoImage = (ImageView) findViewById(R.id.logo_guid_image);

		guideContextLayout = (RelativeLayout) findViewById(R.id.guide_context_view);

		guideAnimView = (GuideAnimView) findViewById(R.id.guide_anim_view);
		// The guide animation reports its progress to a HelpHintAnimator bound to this activity.
		guideAnimView.setAnimListeren(new HelpHintAnimator(CameraActivity.this));
		Animation logoFadeAnimation = new AlphaAnimation(1, 0);
		logoFadeAnimation.setDuration(700);
		logoFadeAnimation
				.setAnimationListener(new SwitchAnimationListener(this));

		RotateAnimation logoAnimal = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		logoAnimal.setDuration(700);

		AnimationSet logoAnimationSet = new AnimationSet(true);
		logoAnimationSet.addAnimation(logoAnimal);
		logoAnimationSet.addAnimation(logoFadeAnimation);
		logoAnimationSet.setStartOffset(700);
		// Fill-after keeps the logo at zero alpha once the set ends instead of snapping back to
		// visible.
		logoAnimationSet.setFillAfter(true);
		logoAnimationSet.setFillBefore(false);

		logoImage.startAnimation(logoAnimationSet);

	}

	EventRecorder eventRecorder = new EventRecorder();

	/**
	 * Binds the help overlay and prepares two endlessly repeating one-second bounce animations for
	 * its hint image.
	 */
	private void initHelpView() {
		this.helpView = findViewById(R.id.load_help_view);
		this.helpImage = (ImageView) this.helpView
				.findViewById(R.id.help_image);
		final TextView helpViewText = (TextView) this.helpView
				.findViewById(R.id.help_txt);
		this.helpView.setOnClickListener(new HelpHintClickListener(CameraActivity.this, helpViewText));

		// Moves from 20% of the view's own height below its place to 20% above, on the Y axis
		// only.
		this.verticalBounceAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.2F,
				Animation.RELATIVE_TO_SELF, -0.2F);
		this.verticalBounceAnimation.setDuration(1000L);
		this.verticalBounceAnimation.setRepeatCount(-1);
		this.verticalBounceAnimation.setFillAfter(true);

		// Moves from 20% of the view's width to the left to 20% to the right, on the X axis only.
		this.horizontalBounceAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -0.2F, Animation.RELATIVE_TO_SELF,
				0.2F, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0.0F);
		this.horizontalBounceAnimation.setDuration(1000L);
		this.horizontalBounceAnimation.setRepeatCount(-1);
	}

	/**
	 * Needs captureSettings to be set first, which onCreate does before calling it; it builds the
	 * preview views, touch gestures, countdown and bottom panel.
	 */
	private void initViews() {
		this.mainLayout = findViewById(R.id.camera_layout_main);
		this.surfaceView = ((SurfaceView) findViewById(R.id.surfaceview));
		this.filterView = ((FilterView) findViewById(R.id.filter_view));
		filterView.setScaleToFit(true);
		this.flashView = findViewById(R.id.flash_view);

		// Push-buffer surfaces are the type the older camera preview API expects for its display
		// surface.
		this.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		delayCapture = new DelayCapture(this.delayListener);
		delayTimeRoot = (RelativeLayout) findViewById(R.id.rl_delaytime_root);
		delayTimeText = (MyRotateTextView) findViewById(R.id.delay_time);

		// The surface callback is what supplies surfaceHolder, which startPreview needs before it
		// can bind the preview.
		this.surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this));
		TouchControlView touchControlView = (TouchControlView) findViewById(R.id.touch_controller);
		touchControlView.setBrightnessGestureEnabled(true);
		touchControlView.setFilterGestureEnabled(true);
		touchControlView.setTouchControlListener(this);

		this.isometricPreview = (PreviewSizeIsometricView) findViewById(R.id.isometric_preview);
		// The stored beauty level is scaled into the filter's range by a quarter, so level 2
		// becomes 0.5 and level 4 becomes 1.0.
		this.filterView.setBeauty(this.captureSettings.getBeautyLevel() * 0.25F);

		this.bottomPanel = new CameraBottomPanel(this, this.filterView);
		RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.load_camera_pannelr_rl);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bottomContainer.addView(this.bottomPanel.getRootView(), params);

		initLayoutDefaults();
		initGuide();
		initHelpView();
		this.filterView.setPreviewDisplayRectDoneListener(new FilterRectListener(this));
		this.easterEggView = (EasterEggView) findViewById(R.id.easter_egg_view);
	}

	/**
	 * Runs only from state 0, so a second call while previewing does nothing; synchronized because
	 * it is reached from the lifecycle, the handler and the collage flow.
	 */
	final synchronized void startPreview() {
		if (previewState == 0) {
			Log.d("startpreview", "startpreview");
			// The preview size must be chosen first, because the frame buffers below are sized
			// from previewWidth and previewHeight.
			configurePreviewSize();
			// An autofocus left running from continuous-picture mode is cancelled before the
			// preview is rebound.
			if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
					.equals(this.cameraWrapper.getParameters().getFocusMode())) {
				this.cameraWrapper.cancelAutoFocus();
			}
			try {
				setDisplayOrientation(this.cameraId);
				this.cameraWrapper.setPreviewDisplay(this.surfaceHolder);
				this.cameraWrapper.startPreview();
				// State 1 lets capturePhoto either shoot at once or start a focus pass.
				this.previewState = 1;
				// Flash support and flash mode are applied only for camera 0.
				if (0 == this.cameraId) {
					this.appConfig.flashAvailable = supportsFlash();
					setFlashMode(this.flashModes[this.flashModeIndex]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// one NV21 frame takes width * height * 3 / 2 bytes
			if ((this.previewBuffers == null)
					|| (this.previewBuffers[0].length != this.previewWidth
							* this.previewHeight * 3 / 2)) {
				// For example a 960x720 preview needs 960 * 720 * 3 / 2 = 1,036,800 bytes per
				// buffer, and new buffers are made only when the size changes.
				Log.d("startpreview", "new buffer");
				this.previewBuffers = new byte[][] {
						new byte[this.previewWidth * this.previewHeight * 3 / 2],
						new byte[this.previewWidth * this.previewHeight * 3 / 2],
						new byte[this.previewWidth * this.previewHeight * 3 / 2] };
			}
			// Only one buffer is queued here; each frame in onPreviewFrame queues the next one
			// through nextPreviewBuffer.
			this.cameraWrapper.addCallbackBuffer(this.previewBuffers[this.bufferIndex]);
			this.cameraWrapper.setPreviewCallbackWithBuffer(this);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 8197:
			Pair<Uri, Bitmap> pair = (Pair<Uri, Bitmap>) msg.obj;
			this.bottomPanel.setPhotoThumbnail(pair.first, pair.second);
			break;
		case 8198:
			this.bottomPanel.setPhotoThumbnail(null, null);
			break;
		case 8199:
			Camera.Parameters parameters = this.cameraWrapper.getParameters();
			setFocusMode(parameters);
			this.cameraWrapper.setParameters(parameters);
			startPreview();
			// Clearing the thread makes isCameraOpening report false from here on.
			openCameraThread = null;

			break;
		default:
			super.handleMessage(msg);
		}
	}

	/**
	 * Flash is set only on camera 0 when flash support was found in startPreview and a camera is
	 * open; otherwise the call does nothing.
	 */
	public void setFlashMode(String mode) {
		if ((this.cameraId == 0) && (this.appConfig.flashAvailable)
				&& (this.cameraWrapper != null)) {
			Camera.Parameters parameters = this.cameraWrapper.getParameters();
			if (parameters != null) {
				parameters.setFlashMode(mode);
				this.cameraWrapper.setParameters(parameters);
			}
		}
	}

	public boolean isCameraOpening() {
		return this.openCameraThread != null;
	}

	/**
	 * Stops the current camera and returns it to the pool, then opens the next index
	 * asynchronously; with two cameras 1 becomes 0 and 0 becomes 1, with a single camera the index
	 * stays 0.
	 */
	public void switchCamera() {
		if (this.cameraWrapper != null) {
			releaseCamera();
			// Passing null here clears the camera's queue of frame buffers before the camera is
			// handed back.
			this.cameraWrapper.addCallbackBuffer(null);
			CameraPool.getInstance().release();
			this.cameraWrapper = null;
		}
		if (this.cameraWrapper == null) {
			this.cameraId = (1 + this.cameraId)
					% Camera.getNumberOfCameras();
			this.openCameraThread = new CameraOpenThread(this);
			this.openCameraThread.start();
		}
	}

	/**
	 * Does nothing until the preview is running; with a countdown set, the first press starts the
	 * countdown and a press during it cancels the countdown and shoots at once.
	 */
	public void capturePhoto() {
		if (previewState != 0) {
			if (delayCapture.hasCountdown()) {
				this.delayPending = !this.delayCapture.isCapturing();
				if (!this.delayCapture.isCapturing()) {
					this.delayCapture.start();
					return;
				}
				if (delayTimeRoot.getVisibility() == View.VISIBLE) {
					delayTimeRoot.setVisibility(View.GONE);
				}
				this.bottomPanel.disableButtons();
				this.isCapturing = true;
				this.delayCapture.cancel();
			}
			// Shoot now when focus has already locked (4), or when the focus mode needs no pass
			// and the preview is running (1).
			if ((this.previewState == 4)
					|| ((!needsAutoFocus()) && (this.previewState == 1))) {
				this.bottomPanel.disableButtons();
				this.isCapturing = true;
				takePicture(this);
				return;
			}
			// A focus pass is already running, so mark the shot as pending and let onAutoFocus
			// take it.
			if (this.previewState == 2) {
				this.previewState = 5;
				return;
			}
			// Starts the focus pass and marks the shot pending; onAutoFocus sees state 5 and takes
			// the picture.
			if (this.previewState == 1) {
				startAutoFocus();
				this.previewState = 5;
				return;
			}
		}
	}

	/**
	 * Returns false and re-enables the buttons when a picture is already in progress (state 3) or
	 * no camera is open, so the caller's disabled state is undone.
	 */
	private boolean takePicture(Camera.PictureCallback pictureCallback) {
		if ((this.previewState == 3)
				|| (this.cameraWrapper == null)) {
			this.bottomPanel.enableButtons();
			this.isCapturing = false;
			Log.d("DelayCaptureThread", "error cap");
			return false;
		}
		// The white overlay is fully opaque when isFlashOn holds; otherwise it shows at half
		// strength and a FlashRestoreTask is posted to run 100 ms later.
		if (isFlashOn()) {
			showFlash(1.0F);
		} else {
			showFlash(0.5F);
			this.handler.postDelayed(new FlashRestoreTask(this), 100L);
		}
		Camera.Parameters parameters = this.cameraWrapper.getParameters();
		// A null size, from a camera listing no picture sizes, leaves the current picture size
		// unchanged.
		Camera.Size size = pickPictureSize(parameters);
		if (size != null) {
			parameters.setPictureSize(size.width, size.height);
		}

		// Collage cells with more than one slot take their JPEG rotation from CameraUtil at device
		// orientation 0; single shots use the rotation tracked in deviceRotation.
		if ((this.collageLayout != null) && (this.collageLayout.getCellCount() > 1)) {
			parameters.setRotation(CameraUtil.getJpegRotation(this.cameraId, 0));
		} else {
			parameters.setRotation(this.deviceRotation);
		}
		this.cameraWrapper.setParameters(parameters);
		// Stops frame callbacks so that no preview frames arrive while the picture is being taken.
		this.cameraWrapper.setPreviewCallback(null);
		System.out.println("zhl takePicture");
		this.cameraWrapper.takePicture(null, null, null, pictureCallback);
		this.previewState = 3;

		return true;
	}

	/**
	 * Returns the largest centred region of the JPEG whose width-to-height equals ratio; for
	 * 2048x1536 with EXIF 90 the bounds become 1536x2048, and ratio 1.0 gives 0,256 to 1536,1792.
	 */
	private byte[] cropToRatio(byte[] data, double ratio) {
		// a 3:4 photo is kept as it is
		if (Math.abs(ratio - 0.75) < 0.01)
			return data;
		int orientation = ExifUtil.getOrientation(data);
		Rect rectBounds = JpegBounds.decodeBounds(data);
		// For EXIF rotations of 90 or 270 the width and height are swapped, treating right and
		// bottom as width and height, so the crop is worked out in the upright orientation.
		if (orientation % 180 != 0) {
			int width = rectBounds.right;
			rectBounds.right = rectBounds.bottom;
			rectBounds.bottom = width;
		}
		Matrix matrix = new Matrix();
		RectF dst = new RectF(0, 0, (float) ratio, 1);
		// CENTER scales the ratio-by-1 rectangle uniformly to fit inside the bounds and centres
		// it, and mapRect turns dst into that crop rectangle.
		matrix.setRectToRect(dst, new RectF(rectBounds),
				Matrix.ScaleToFit.CENTER);
		matrix.mapRect(dst);
		return new CropUtil().cropJpeg(data, AppUtil.toRect(dst));
	}

	/**
	 * Keeps sizes whose ratio or inverse ratio is within 0.001 of targetAspectRatio, so 1280x960
	 * stays and 1280x720 goes, sorts them, and returns the first no wider than 960 pixels.
	 */
	private Camera.Size pickPreviewSize(Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		ArrayList<Camera.Size> sizeList = new ArrayList<Camera.Size>();
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			double inverseRatio = (double) size.height / size.width;
			if ((Math.abs(ratio - this.targetAspectRatio) > 0.001D)
					&& (Math.abs(inverseRatio - this.targetAspectRatio) > 0.001D)) {
				continue;
			}
			sizeList.add(size);
		}
		Collections.sort(sizeList, new CameraSizeComparator(this));
		for (Camera.Size size : sizeList) {
			if (size.width <= 960) {
				return size;
			}
		}
		// When no 4:3 size is within the limit, the first supported size is used, whatever its
		// ratio.
		return sizes.get(0);
	}

	/**
	 * Uses the same ratio filter as pickPreviewSize, with a width limit of 1024 for multi-cell
	 * collages and 2048 otherwise; returns null when the camera lists no sizes.
	 */
	private Camera.Size pickPictureSize(Camera.Parameters parameters) {
		List<Camera.Size> list = parameters.getSupportedPictureSizes();
		if (list != null) {
			ArrayList<Camera.Size> sizeList = new ArrayList<Camera.Size>();
			for (Camera.Size size : list) {
				double ratio = (double) size.width / size.height;
				double inverseRatio = (double) size.height / size.width;
				if ((Math.abs(ratio - this.targetAspectRatio) > 0.001D)
						&& (Math.abs(inverseRatio - this.targetAspectRatio) > 0.001D)) {
					continue;
				}
				sizeList.add(size);
			}
			Collections.sort(sizeList, new CameraSizeComparator(this));
			int limit = (this.collageLayout != null && this.collageLayout
					.getCellCount() > 1) ? 1024 : 2048;
			for (Camera.Size size : sizeList) {
				if (size.width <= limit) {
					return size;
				}
			}
			return list.get(0);
		}
		return null;
	}

	/**
	 * Applies the display orientation to the camera and passes it on to the filter view; camera 1
	 * gets 180 more degrees and mirroring, so 90 becomes 270 mirrored.
	 */
	private void setDisplayOrientation(int cameraId) {
		int orientation = CameraUtil.getDisplayOrientation(
				CameraUtil.getDisplayRotation(this), cameraId) % 360;
		DebugUtil.log("CameraActivity", "displayOrientation=%d", orientation);
		this.displayOrientation = orientation;
		this.cameraWrapper.setDisplayOrientation(orientation);
		boolean mirror = true;
		if (cameraId == 1) {
			orientation += 180;
		} else {
			mirror = false;
		}
		this.filterView.setRotation(orientation, mirror);
	}

	/**
	 * Returns false for one hard-coded device model, for the infinity, fixed and edof modes, and
	 * when reading the mode throws; any other mode needs a focus pass.
	 */
	private boolean needsAutoFocus() {
		if (Build.MODEL.equalsIgnoreCase("GT-N7100"))
			return false;
		try {
			String mode = this.cameraWrapper.getParameters().getFocusMode();
			if (!mode.equals("infinity") && !mode.equals("fixed")
					&& !mode.equals("edof"))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * State 2 is set before autoFocus is called so that the callback, which may come quickly,
	 * finds the focusing state.
	 */
	private void startAutoFocus() {
		this.previewState = 2;
		this.cameraWrapper.autoFocus(this);
	}

	/**
	 * Reports support when FocusAreaResolver returns a non-empty list for the current parameters;
	 * with no camera open it is false.
	 */
	private boolean supportsFlash() {
		boolean supports = false;
		if (this.cameraWrapper != null) {
			List<String> modes = new FocusAreaResolver().getSupportedModes(this.cameraWrapper.getParameters());
			if (modes != null && modes.size() > 0)
				supports = true;
		}
		return supports;
	}

	/**
	 * Stores the chosen size, which startPreview uses to size frame buffers and onPreviewFrame
	 * uses to read frames.
	 */
	private void configurePreviewSize() {
		Camera.Parameters parameters = this.cameraWrapper.getParameters();
		Camera.Size size = pickPreviewSize(parameters);
		parameters.setPreviewSize(size.width, size.height);
		this.cameraWrapper.setParameters(parameters);
		this.previewWidth = size.width;
		this.previewHeight = size.height;
	}

	// prefers continuous-picture focus, falls back to auto
	private boolean setFocusMode(Camera.Parameters parameters) {
		// Returns whether a mode was set; a null list of modes leaves the parameters as they were.
		boolean applied = false;
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null) {
			boolean hasAuto = false;
			boolean hasContinuous = false;
			for (String mode : focusModes) {
				if ("continuous-picture".equals(mode)) {
					hasContinuous = true;
				} else if ("auto".equals(mode)) {
					hasAuto = true;
				}
			}
			if (hasContinuous) {
				parameters.setFocusMode("continuous-picture");
				applied = true;
			} else if (hasAuto) {
				parameters.setFocusMode("auto");
				applied = true;
			}
		}
		return applied;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (this.previewState == 2) {
			this.previewState = 4;
		} else if (this.previewState == 5) {
			takePicture(this);
		}
	}

	private boolean isFlashOn() {
		// True only when cameraId is 1 and the selected flash mode is "on"; takePicture and
		// onPictureTaken use it for the white overlay.
		return (this.cameraId == 1)
				&& (this.flashModes[this.flashModeIndex].equals("on"));
	}

	@Override
	public void onBackPressed() {
		this.bottomPanel.enableButtons();

		if (this.delayCapture.isCapturing()) {
			this.delayPending = false;
			this.delayTimeRoot.setVisibility(View.GONE);
			this.delayCapture.cancel();
		} else if (this.helpView.getVisibility() == View.VISIBLE) {
			this.helpView.setVisibility(View.GONE);
		} else if (this.bottomPanel.isPanelVisible()) {
			this.bottomPanel.showShufflePanel();
		} else if(easterEggView!= null && easterEggView.getVisibility() == View.VISIBLE){
			easterEggView.hide();
		} 	
		else {
			SharedPreferences likeAppPrefs = getSharedPreferences(
					"likeapp20151130", MODE_PRIVATE);
			// When saveVersionIfChanged reports a change, the stored launch and rating counters
			// are wiped, so counting starts again.
			if (this.appConfig.saveVersionIfChanged("likeapp20151130")) {
				SharedPreferences.Editor editor = likeAppPrefs.edit();
				editor.clear();
				editor.commit();
			}
			// With defaults of 1 launch and a limit of 4 the app exits; it also exits when offline
			// or when already rated, and otherwise it resets the count and shows the rating dialog
			// instead.
			if ((likeAppPrefs.getInt("launchCountIn7days", 1) <= likeAppPrefs
					.getInt("limitlaunchlength", 4))
					|| (!SettingActivity.isNetworkConnected(this))
					|| (likeAppPrefs.getBoolean("likeappOk", false))) {
				super.onBackPressed();
			} else {
				AppLaunchHelper.resetLaunchCount(likeAppPrefs);
				AppLaunchHelper.showLikeAppDialog(this, false);
			}
		}
	}

	/**
	 * Mirrored: rotation 0 gives 90 and 90 gives 180; not mirrored: 0 gives 360 - 270 = 90 and 90
	 * gives 360 - 0 = 360.
	 */
	private int computeFilterDegree() {
		if (filterView.isMirror())
			return (deviceRotation + 90) % 360;
		else
			return 360 - ((deviceRotation + 270) % 360);
	}

	/**
	 * Hands the photo and every current filter setting to the pre-editor under request 4097, then
	 * logs the capture with its settings in two analytics events.
	 */
	private void startEditor(Uri uri) {
		Intent intent = new Intent(this, PreEditorActivity.class);
		intent.setData(uri);
		FilterItem item = this.filterView.getFilter();
		if (item != null) {
			intent.putExtra("filter", item.getPath());
		}
		int degree = computeFilterDegree();
		intent.putExtra("strength", this.filterView.getStrength());
		intent.putExtra("blur", this.filterView.getBlur());
		intent.putExtra("vignette", this.filterView.getVignette());
		intent.putExtra("brightness", this.filterView.getBrightness());
		intent.putExtra("beauty", this.filterView.getBeauty());
		intent.putExtra("mirror", this.filterView.isMirror());
		intent.putExtra("filterDegree", degree);
		intent.putExtra("height_top_offset", this.isometricPreview.getTopOffset());
		intent.putExtra("camera_start_from_what_intent", this.fromImageCaptureIntent);
		// onActivityResult handles request 4097 only when the camera was started by an image
		// capture intent.
		startActivityForResultDirect(intent, 4097);

		// Counted per single shot here and per finished collage in handleCapturedImage; finish
		// reports the total.
		this.captureCount++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("filter_name", this.filterView.getFilter().getName());
		map.put("filter_strength", "" + this.filterView.getStrength());
		map.put("beauty_strength", "" + this.filterView.getBeauty());
		map.put("blur", "" + this.filterView.getBlur());
		map.put("vignette", "" + this.filterView.getVignette());
		map.put("aspect_ratio", "" + this.collageLayout.getAspectRatio());
		EventStats.onEvent(this.appConfig.context, "camera_click_capture_part1", map);

		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("camera_id", "" + this.cameraId);
		map2.put("flash", this.flashModes[this.flashModeIndex]);
		map2.put("delay_time", ""
				+ this.captureSettings.getDelayCaptureTimer());
		map2.put("touch_capture",
				this.captureSettings.isTouchCapture() ? "on" : "off");
		map2.put("save_origin", "" + this.appConfig.isSaveOriginImage());
		map2.put("water_mark", "" + this.appConfig.isWatermarkEnabled());
		EventStats.onEvent(this.appConfig.context,
				"camera_click_capture_part2", map2);
	}

	/**
	 * Scales the view from 1 to 1.5 while fading it from alpha 1 to 0.1 over 800 ms.
	 */
	void playPulseAnimation(View view) {
		ObjectAnimator animator;
		if (view.getTag() != null) {
			animator = (ObjectAnimator) view.getTag();
		} else {
			animator = ObjectAnimator.ofPropertyValuesHolder(view,
					PropertyValuesHolder.ofFloat("scaleX", 1.0F, 1.5F),
					PropertyValuesHolder.ofFloat("scaleY", 1.0F, 1.5F),
					PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.1F));
			animator.setInterpolator(new AccelerateInterpolator());
			animator.setDuration(800L);
			// cached on the view so it is built only once
			view.setTag(animator);
		}
		animator.start();
	}

	boolean isBusy = false;
	/**
	 * Blocks tap-to-capture while a shot is under way; cleared on resume, on a failed takePicture
	 * and after each collage cell.
	 */
	boolean isCapturing = false;
	/**
	 * Three buffers of one NV21 frame each, used in turn by nextPreviewBuffer.
	 */
	byte[][] previewBuffers = null;
	int bufferIndex = 0;
	public int previewWidth = 0;
	public int previewHeight = 0;
	public PreviewSizeIsometricView isometricPreview;
	private OrientationCallback orientationCallback = new OrientationHandler(
			this);

	protected CollageLoadThread thumbnailLoader;

	/**
	 * Steps the index 0, 1, 2, 0 and queues that buffer, so the camera always has a buffer free
	 * for its next frame.
	 */
	private void nextPreviewBuffer() {
		this.bufferIndex = (1 + this.bufferIndex)
				% this.previewBuffers.length;
		if (this.cameraWrapper != null) {
			this.cameraWrapper.addCallbackBuffer(this.previewBuffers[this.bufferIndex]);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (!cameraReleased) {
			filterView.setImage(data, previewWidth, previewHeight);

			this.nextPreviewBuffer();
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Uri uri;
		if (isFlashOn())
			hideFlash();
		if ((this.delayCapture != null) && (this.delayCapture.isCapturing())) {
			this.delayCapture.setCapturing(false);
		}
		byte[] cropped = data;
		// Stopping the preview also resets previewState to 0, which lets the collage flow call
		// startPreview again.
		releaseCamera();
		if (this.collageLayout != null) {
			cropped = cropToRatio(data, this.collageLayout
					.getCellRatio(this.currentCellIndex));
		}
		// Original images go into the media store under a timestamp name; if that throws, a toast
		// shows and a null Uri is passed on.
		if (this.appConfig.isSaveOriginImage()) {
			long now = System.currentTimeMillis();
			String dispName = CameraUtil.createJpegName(now);
			MediaStoreWriter.prepare();
			try {
				uri = MediaStoreWriter.insertImage(getContentResolver(), dispName, now, null,
						cropped, 0, 0);
			} catch (Exception e) {
				ToastHelper.showToast(this.appConfig.context, R.string.file_save_failed);
				uri = null;
			}
		} else {
			// Otherwise each cell has its own file named by its index, such as 0.jpg, which the
			// next shot for that cell overwrites.
			String path = getFilesDir().getAbsolutePath() + "/"
					+ this.currentCellIndex + ".jpg";
			AppUtil.saveBytes(cropped, path);
			uri = Uri.fromFile(new File(path));
		}
		AppLaunchHelper.countCapture(getApplicationContext());
		if ((this.collageLayout != null) && (this.collageLayout.getCellCount() > 1)) {
			handleCapturedImage(uri);
		} else {
			startEditor(uri);
		}
	}

	/**
	 * Gathers per-cell settings; the arrays are allocated fresh only on cell 0 of a new run, so a
	 * retake overwrites one slot and keeps the others.
	 */
	private void handleCapturedImage(Uri capturedUri) {
		int n = this.collageLayout.getCellCount();
		if ((this.currentCellIndex == 0) && (!this.isRetake)) {
			this.beautyLevels = new float[n];
			this.blurLevels = new float[n];
			this.brightnessLevels = new float[n];
			this.filterStrengths = new float[n];
			this.vignetteLevels = new float[n];
			this.mirrorFlags = new boolean[n];
			this.filterDegrees = new int[n];
			this.capturedUris = new Uri[n];
			this.filterNames = new String[n];
		}
		this.beautyLevels[this.currentCellIndex] = this.filterView.getBeauty();
		this.blurLevels[this.currentCellIndex] = this.filterView.getBlur();
		this.brightnessLevels[this.currentCellIndex] = this.filterView
				.getBrightness();
		this.filterStrengths[this.currentCellIndex] = this.filterView.getStrength();
		this.vignetteLevels[this.currentCellIndex] = this.filterView.getVignette();
		this.mirrorFlags[this.currentCellIndex] = this.filterView.isMirror();
		// Collage cells always record a filter degree of 0, unlike single shots, which use
		// computeFilterDegree.
		this.filterDegrees[this.currentCellIndex] = 0;
		this.capturedUris[this.currentCellIndex] = capturedUri;
		this.filterNames[this.currentCellIndex] = this.filterView.getFilter().getPath();
		// The collage editor opens after the last cell, or right after a retake since only one
		// slot changed; retakes are counted, and only a full run is logged.
		if ((this.currentCellIndex == n - 1) || (this.isRetake)) {
			if (this.isRetake) {
				this.retakeTimes += 1;
			} else {
				this.retakeTimes = 0;
				this.captureCount += 1;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("is_retake", "" + this.isRetake);
				map.put("collage_path", this.collageLayout.getPath());
				map.put("water_mark", ""
						+ this.appConfig.isWatermarkEnabled());
				map.put("cell_count", "" + this.collageLayout.getCellCount());
				EventStats.onEvent(this.appConfig.context,
						"camera_click_capture_collage", map);
			}
			Intent intent = new Intent(this, CollageActivity.class);
			intent.putExtra("collage", this.collageLayout.getPath());
			intent.putExtra("uri", this.capturedUris);
			intent.putExtra("filter", this.filterNames);
			intent.putExtra("strength", this.filterStrengths);
			intent.putExtra("blur", this.blurLevels);
			intent.putExtra("vignette", this.vignetteLevels);
			intent.putExtra("brightness", this.brightnessLevels);
			intent.putExtra("beauty", this.beautyLevels);
			intent.putExtra("mirror", this.mirrorFlags);
			intent.putExtra("filterDegree", this.filterDegrees);
			intent.putExtra("emoji", this.collageLayout.getEmojis());
			intent.putExtra("height_top_offset", this.isometricPreview.getTopOffset());
			intent.putExtra("retake_times", this.retakeTimes);
			intent.putExtra("camera_start_from_what_intent", this.fromImageCaptureIntent);
			startActivityForResult(intent, 4098);
		} else {
			// Resetting to 0 is what lets startPreview run again for the next cell.
			this.previewState = 0;
			startPreview();
			this.bottomPanel.enableButtons();
			this.isCapturing = false;
			Log.d("DelayCaptureThread", "goto collage");

			// With four cells the index steps 0, 1, 2, 3; the last cell takes the branch above, so
			// this step never wraps.
			this.currentCellIndex = (1 + this.currentCellIndex) % n;
			this.bottomPanel.setOverlayBitmap(this.collageLayout
					.getPreviewBitmap(this.currentCellIndex));
			this.bottomPanel.setZoomLevel(this.collageLayout
					.getCellRatio(this.currentCellIndex));
			this.isometricPreview
					.setEmoji(this.collageLayout.getEmoji(this.currentCellIndex));
		}
	}

	/**
	 * 4097 returns from the single-photo editor and 4098 from the collage editor.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 4097:
			// An external image capture request gets the edited result back with a jpeg format
			// extra, and the activity closes.
			if ((resultCode == RESULT_OK) && (this.fromImageCaptureIntent)) {
				Uri outUri = data.getData();
				Intent captureData = new Intent(null, outUri).putExtra(
						"picFormat", "jpeg");
				captureData.putExtras(data);
				this.appConfig.setMode(1);
				this.appConfig.clearUris();
				setResult(RESULT_OK, captureData);
				finish();
			}
			break;
		case 4098:
			// -1 means no slot should be retaken; the collage editor sets "replace" to a cell
			// index to ask for one.
			int replace = -1;
			if ((resultCode == RESULT_OK) && (data != null)) {
				replace = data.getIntExtra("replace", -1);
			}
			if ((replace == -1) && (resultCode == RESULT_OK)
					&& (this.fromImageCaptureIntent)) {
				Intent localIntent2 = new Intent();
				localIntent2.setData(data.getData());
				if (data.getExtras() != null) {
					localIntent2.putExtras(data.getExtras());
				}
				this.appConfig.setMode(1);
				this.appConfig.clearUris();
				setResult(RESULT_OK, data);
				finish();
				break;
			}
			// A retake sends the next capture to just that slot; otherwise capture starts over at
			// cell 0, and the overlay, zoom and emoji follow the chosen cell.
			this.isRetake = (replace > -1);
			if (this.isRetake) {
				this.currentCellIndex = replace;
			} else {
				this.currentCellIndex = 0;
			}
			this.bottomPanel.setOverlayBitmap(this.collageLayout
					.getPreviewBitmap(this.currentCellIndex));
			this.bottomPanel.setZoomLevel(this.collageLayout
					.getCellRatio(this.currentCellIndex));
			this.isometricPreview
					.setEmoji(this.collageLayout.getEmoji(this.currentCellIndex));
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onShutter() {
	}

	/**
	 * When set, each photo is cropped to the current cell's ratio, and more than one cell switches
	 * capture to the collage flow.
	 */
	public CollageItem collageLayout = null;
	public int currentCellIndex = 0;
	private float[] filterStrengths = null;
	private float[] blurLevels = null;
	private float[] vignetteLevels = null;
	private float[] brightnessLevels = null;
	private float[] beautyLevels = null;
	private boolean[] mirrorFlags = null;
	private int[] filterDegrees = null;
	private String[] filterNames = null;
	private Uri[] capturedUris = null;
	/**
	 * Set when the collage editor asks for one cell again; handleCapturedImage then keeps the
	 * other cells and returns straight to the editor.
	 */
	public boolean isRetake = false;
	private int retakeTimes = 0;
	private DelayListener delayListener = new CountdownCallback(this);

	@Override
	public void onBrightnessChange(float step, boolean withAnimation) {
		float brightness = this.filterView.getBrightness() + step;
		if (brightness > 1.0F) {
			brightness = 1.0F;
		}
		if (brightness < 0.0F) {
			brightness = 0;
		}
		this.filterView.setBrightness(brightness);
		this.bottomPanel.showBrightness(brightness, withAnimation);
	}

	@Override
	public void onFilterSwipe(int step) {
		int curFilter = this.bottomPanel.filterAdapter.getSelectedPosition();
		int filterCount = this.bottomPanel.filterAdapter.size();
		int index = (filterCount + (step + curFilter)) % filterCount;
		this.bottomPanel.selectFilter(index, step > 0 ? 1 : -1);
	}

	@Override
	public void onSingleTapUp() {
		if ((this.captureSettings.isTouchCapture()) && (!this.isCapturing))
			capturePhoto();
	}

	@Override
	public void onDoubleTap() {
		if (this.bottomPanel.isPanelVisible()) {
			this.bottomPanel.showShufflePanel();
		}
	}

	@Override
	public void finish() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("capture_count", "" + this.captureCount);
		EventStats.onEvent(this.appConfig.context, "camera_count_capture", map);
		super.finish();
	}

	private void initSnow() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);

		this.captureSettings = CameraConfig.getInstance(getApplicationContext());
		final Display display = getWindowManager().getDefaultDisplay();
		this.appConfig.displayWidth = display.getWidth();
		this.appConfig.displayHeight = display.getHeight();

		Intent intent = getIntent();
		if ("android.media.action.IMAGE_CAPTURE".equals(intent != null ? intent
				.getAction() : null)) {
			this.fromImageCaptureIntent = true;
			// Clip data is read only above API 15, and its first item's Uri is stored alongside
			// any "output" extra.
			if ((Build.VERSION.SDK_INT > 15) && (intent.getClipData() != null)) {
				this.appConfig.addUri(intent.getClipData().getItemAt(0)
						.getUri());
			}
			Bundle extras = intent.getExtras();
			Uri outUri = extras != null ? extras.getParcelable("output") : null;
			if (outUri != null) {
				this.appConfig.addUri(outUri);
			}
		} else {
			this.appConfig.setMode(1);
			this.appConfig.clearUris();
		}

		// The camera opens here only when permission is already granted; otherwise the result for
		// request 1 opens it.
		if (PermissionChecker.checkCameraPermission(this)) {
			this.openCameraThread = new CameraOpenThread(this);
			this.openCameraThread.start();
		}

		EventStats.init(this);
		AppLaunchHelper.registerActivity(this);
		AppLaunchHelper.countLaunch(getApplicationContext());
		this.contentResolver = getContentResolver();
		setContentView(R.layout.activity_camera);
		this.orientationSensor = new OrientationSensor(getApplicationContext(),
				this);
		this.orientationSensor.setCallback(this.orientationCallback);
		AppLaunchHelper.loadSettings(getApplicationContext());

		AppLaunchHelper.setRatingDialogListener(this, new RatingDialogListener(this));
		this.initViews();

	}

	@Override
	protected void onDestroy() {
		if (this.bottomPanel != null) {
			this.bottomPanel.dismissDialogs();
		}
		this.bottomPanel.filterAdapter.saveFavorites();
		super.onDestroy();
	}

	/**
	 * The volume keys are consumed so the volume does not change.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Consuming the press means the key release in onKeyUp can act as a shutter.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Release of DPAD_CENTER, volume up and down, or the camera key takes a picture.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			// Capturing on release rather than press gives one shot per press, even when a held
			// key repeats.
			capturePhoto();
			result = true;
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * An empty result counts as a denial, and a denial shows a toast and closes the activity.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Request 1 is the camera permission and request 10 the storage permission for thumbnails.
		case 1:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				this.openCameraThread = new CameraOpenThread(this);
				this.openCameraThread.start();
				break;
			}
			Toast.makeText(getApplicationContext(),
					getString(R.string.request_for_camera_permission_denied), Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 10:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				this.thumbnailLoader = new CollageLoadThread(this);
				this.thumbnailLoader.start();
				break;
			}
			Toast.makeText(getApplicationContext(),
					getString(R.string.request_for_external_storage_permission_denied), Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the preview and resets previewState to 0; an error from cancelling autofocus is
	 * ignored, and callers hand the camera back through CameraPool.
	 */
	private void releaseCamera() {
		if (this.cameraWrapper != null) {
			try {
				this.cameraWrapper.cancelAutoFocus();
			} catch (Exception e) {
			}
			this.cameraWrapper.stopPreview();
			this.previewState = 0;
		}
	}

	/**
	 * The white overlay imitates a flash; takePicture sets its strength and onPictureTaken or
	 * onPause hides it.
	 */
	private void showFlash(float flashAlpha) {
		this.flashView.setAlpha(flashAlpha);
		this.flashView.setVisibility(View.VISIBLE);
	}

	final void hideFlash() {
		this.flashView.setVisibility(View.GONE);
	}

	/**
	 * Accepts null, so callers may pass a dialog that was never shown.
	 */
	void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	Dialog pendingDialog;

	private ImageView logoImage;

	RelativeLayout guideLayout;
	RelativeLayout guideContextLayout;
	GuideAnimView guideAnimView;
	CameraBottomPanel bottomPanel;
	View helpView;
	ImageView helpImage;
	TranslateAnimation verticalBounceAnimation;
	TranslateAnimation horizontalBounceAnimation;

	/**
	 * Only warns with a toast when offline; it does not block the caller.
	 */
	final void checkNetworkConnection() {
		if (!SettingActivity.isNetworkConnected(appConfig.context)) {
			ToastHelper.showToast(this, R.string.common_network_error);
		}
	}

	/**
	 * May be null; onResume, onPause and onBackPressed check it before use.
	 */
	EasterEggView easterEggView;
}
