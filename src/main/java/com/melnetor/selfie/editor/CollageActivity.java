/*
 * Displays a collage assembled from several images that the launching intent passes in, each with
 * its own per-image edit settings. onCreate reads the intent and builds the views, including a
 * GLSurfaceView whose CollageRenderer is given this activity. run() does the heavy work in a fixed
 * order: lay out the template, decode the images, block until a render queued on the GL thread
 * signals back, stamp emojis, and post a reset through the inherited handler. Because run() waits
 * on the GL thread, it must not itself execute there. Tapping a cell returns its position to the
 * caller. Saving hands off to a background runnable and logs an event.
 */
package com.melnetor.selfie.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.melnetor.stats.EventStats;
import com.melnetor.collage.CollageItem;
import com.melnetor.collage.CollageView;
import com.melnetor.collage.OnCollageClickListener;
import com.melnetor.filter.EglConfigChooser;
import com.melnetor.selfie.BaseActivity;
import com.melnetor.selfie.index.IndexActivity;
import com.melnetor.util.AppLaunchHelper;
import com.melnetor.util.DensityUtil;
import com.melnetor.util.JpegBounds;
import com.kukio.pretty.ad.GdtView;
import com.selfiecam.iawd.cosbook.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CollageActivity extends BaseActivity implements OnCollageClickListener, Runnable {

	/**
	 * Per-image edit settings from the intent, indexed in parallel with imageUris. Any of them is
	 * null when its extra is absent.
	 */
	float[] strengths = null;
	float[] blurs = null;
	float[] vignettes = null;
	float[] brightnesses = null;
	float[] beauties = null;
	boolean[] mirrors = null;
	int[] filterDegrees = null;
	String[] filters = null;
	private Uri[] imageUris = null;
	private String collagePath = null;
	private String[] emojis = null;
	/**
	 * One decoded image per URI. drawEmojis may replace an entry with a mutable copy.
	 */
	Bitmap[] bitmaps = null;
	private int retakeTimes =0;
	private CollageItem collage = null;
	CollageView collageView = null;
	private GLSurfaceView glView = null;
	private CollageEditorView editorView;
	/**
	 * saveCollage does nothing while this is null.
	 */
	Thread renderThread = null;

	boolean borderShown = false;
	
	/**
	 * Top margin for the collage view, from the intent. A value of 0 or less keeps the layout's
	 * own margin.
	 */
	private int topOffset=0;
	boolean startedFromCamera = false;

    /**
     * The GL view is resumed along with the activity so its render thread restarts. An
     * interstitial is requested on every resume.
     */
    @Override
    public void onResume() {
        glView.onResume();
        super.onResume();
        MobclickAgent.onResume(this);
        GdtView.getInstance().openInterstitial(CollageActivity.this, GdtView.PositionID_Interstitial_04);
    }

    @Override
    public void onPause() {
    	// Pauses the GL render thread together with the activity.
    	glView.onPause();
        super.onPause();
        MobclickAgent.onPause(this);
    }

	/**
	 * Must run after setContentView. The EGL version and config chooser are set before
	 * setRenderer, because GLSurfaceView rejects those calls once a renderer is attached.
	 */
	private void initViews() {
		collageView = (CollageView) findViewById(R.id.collage_view);
		collageView.setOnCollageClickListener(this);
		glView = (GLSurfaceView) findViewById(R.id.collage_dummy_glview);
		glView.setEGLContextClientVersion(2);
		// Both branches request RGBA 8888 with a 16-bit depth buffer and no stencil. Only the
		// built-in overload is used from SDK 8 on.
		if(Build.VERSION.SDK_INT >= 8) {
	        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		}
		else {
			glView.setEGLConfigChooser(new EglConfigChooser(8, 8, 8, 8, 16, 0));
		}
		glView.setRenderer(new CollageRenderer(this));
		
		// Reads startedFromCamera, so readIntent has to run before this method.
		editorView = new CollageEditorView(this, startedFromCamera);
		RelativeLayout appPannelContainer = (RelativeLayout)this.findViewById(R.id.base_pannelr_rl);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		appPannelContainer.addView(editorView.getRootView(), params);
	}

	/**
	 * The "uri" extra is required: if it is absent, parcelables is null and the length read
	 * throws. Each element is cast to Uri.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		collagePath = intent.getStringExtra("collage");
		Parcelable[] parcelables = intent.getParcelableArrayExtra("uri");
		imageUris = new Uri[parcelables.length];
		for (int i = 0; i < parcelables.length; i++) {
			imageUris[i] = (Uri) parcelables[i];
		}
		filters		= intent.getStringArrayExtra("filter");
		strengths	= intent.getFloatArrayExtra("strength");
		blurs 		= intent.getFloatArrayExtra("blur");
		vignettes 	= intent.getFloatArrayExtra("vignette");
		brightnesses= intent.getFloatArrayExtra("brightness");
		beauties 	= intent.getFloatArrayExtra("beauty");
		mirrors 	= intent.getBooleanArrayExtra("mirror");
		filterDegrees 	= intent.getIntArrayExtra("filterDegree");
		emojis 		= intent.getStringArrayExtra("emoji");
		startedFromCamera = intent.getBooleanExtra("camera_start_from_what_intent", false);
		topOffset = intent.getIntExtra("height_top_offset",0);
		retakeTimes = intent.getIntExtra("retake_times",0);
	}

	/**
	 * Order matters: the intent fields feed initViews, and the views exist only after
	 * setContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntent();
		setContentView(R.layout.activity_collage);
		initViews();
	}
	
	/**
	 * Loads the template from collagePath and turns the border on.
	 */
	private void applyCollage() {
		if(topOffset > 0) {
			((RelativeLayout.LayoutParams)collageView.getLayoutParams()).topMargin = topOffset;
		}
		collage = new CollageItem(appConfig.context, collagePath);
		collageView.setCollage(collage);
		collageView.setBorder(true);
	}

	private void loadBitmaps() {
		bitmaps = new Bitmap[imageUris.length];
		// Sets a tighter decode bound for larger collages, passed as both width and height. For
		// example, 3 images get 800 each, while 2 images get 1024.
		int maxSize = (bitmaps.length > 2 ? 800 : 1024);
		for (int i = 0; i < imageUris.length; i++) {
			Bitmap b = JpegBounds.decodeBitmap(imageUris[i], this, maxSize, maxSize);
			bitmaps[i] = b;
			if(!mirrors[i]) {
			}
		}
	}
	
	/**
	 * Draws each image's emoji in its bottom-left corner. emojis must have at least as many
	 * entries as bitmaps.
	 */
	private void drawEmojis() {
		if(emojis != null) {
			for(int i = 0; i < bitmaps.length; i++) {
				Bitmap src = bitmaps[i];
				Bitmap e = collage.getEmojiBitmap(emojis[i]);
				Bitmap dst;
				// A Canvas needs a mutable bitmap, so an immutable image is copied as ARGB_8888
				// and the copy replaces the array slot. The original is recycled after drawing. A
				// bitmap that is already mutable is drawn in place, and src is nulled so it is not
				// recycled.
				if(!src.isMutable()) {
					dst = src.copy(Bitmap.Config.ARGB_8888, true);
					bitmaps[i] = dst;
				}
				else {
					dst = src;
					src = null;
				}
				Canvas canvas = new Canvas(dst);
				// The emoji is a square one fifth of the width, inset one twentieth from the left
				// and bottom edges. For width 1000 and height h, the rect is (50, h-250, 250,
				// h-50).
				float offset = dst.getWidth() / 20f;
				float size = dst.getWidth() / 5f;
				RectF rf = new RectF(offset, dst.getHeight() - offset - size, offset + size,
							dst.getHeight() - offset);
				Paint p = new Paint();
				p.setAntiAlias(true);
				// Adds anti-aliasing and bitmap filtering, so the scaled emoji is smoothed.
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				canvas.drawBitmap(e, null, rf, p);
				collageView.setImages(bitmaps);
				if(src != null) {
					src.recycle();
				}
			}
		}
	}

	/**
	 * Blocks the calling thread until CollageRenderRunnable notifies finishObj. A new lock object
	 * is made per call. On interruption, only the stack trace is printed and the caller carries
	 * on.
	 */
	private void waitForGlRender() {
		final Object finishObj = new Object();
		try {
			synchronized (finishObj) {
				// Queued under the lock, so the render's notify cannot come before this wait.
				glView.queueEvent(new CollageRenderRunnable(this, finishObj));
				finishObj.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each step depends on the previous one: bitmaps need the template's collage for emojis, and
	 * emojis are drawn only after the GL render has returned.
	 */
	@Override
	public void run() {
		applyCollage();
		loadBitmaps();
		waitForGlRender();
		drawEmojis();
		handler.post(new CollageResetRunnable(this));
	}
	
	/**
	 * Returns null when the watermark is disabled; otherwise the resource is decoded again on
	 * every call.
	 */
	final Bitmap getWatermark(){
		Bitmap wb = null;
        if (!appConfig.isWatermarkEnabled())
            return wb;
        wb = BitmapFactory.decodeResource(getResources(), R.mipmap.wartermark_01);
        
        return wb;
        
    }
	
	/**
	 * Returns the tapped cell index as "replace" with RESULT_OK and closes the screen.
	 */
	@Override
	public void onCollageClick(CollageView view, int position) {
		Intent retData = new Intent();
		retData.putExtra("replace", position);
		setResult(RESULT_OK, retData);
		finish();
	}
	
	/**
	 * The statistics event is logged right away, before the background save has finished. It
	 * records template path, border state, watermark flag, cell count and retake count.
	 */
	void saveCollage(ResultListener shareListener) {
		if (renderThread != null) {
			AppLaunchHelper.runInBackground(this,
				new CollageSaveRunnable(this, shareListener), handler);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("collage_path", collagePath);
			map.put("collage_border", "" + collageView.hasBorder());
			map.put("water_mark", "" + appConfig.isWatermarkEnabled());
			map.put("cell_count", "" + collage.getCellCount());
			map.put("retake_times", "" + retakeTimes);
			EventStats.onEvent(appConfig.context, "collage_click_save", map);
		}
	}

	void toggleBorder() {
		borderShown = !borderShown;
		collageView.setBorder(borderShown);
	}
	
	/**
	 * Static, so it is bound to the looper of the thread that first initializes this class.
	 */
	private static Handler toastHandler = new Handler();
    private Runnable hideToastTask;
	
	/**
	 * A touch that ends without any view consuming it clears the collage selection (index -1).
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consumed = super.dispatchTouchEvent(ev);
		if (!consumed && ev.getAction() == MotionEvent.ACTION_UP) {
			collageView.setSelectedIndex(-1);
		}
		return consumed;
	}
	
	/**
	 * The label slides up from 100 dp below while fading from 0.1 to full opacity over 150 ms. Its
	 * hide is rescheduled for 1 s later, and message 4098 goes to the inherited handler after 500
	 * ms.
	 */
	void showSaveToast(){
    	findViewById(R.id.pre_edit_save_toast_text).setVisibility(View.VISIBLE);
        int start = 100;
        start = (int) DensityUtil.dpToPx(this, start);
        Animation translateAnim = new TranslateAnimation(0f, 0f, start, 0f);
        Animation alphaAnim = new AlphaAnimation(0.1f, 1f);
        translateAnim.setDuration(150);
        alphaAnim.setDuration(150);
        
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.setFillEnabled(true);
        findViewById(R.id.pre_edit_save_toast_text).setAnimation(animationSet);
        animationSet.startNow(); 
        
        toastHandler.removeCallbacks(hideToastTask);
        toastHandler.postDelayed(hideToastTask, 1000);
        
        handler.sendEmptyMessageDelayed(4098, 500);
    }

    /**
     * Return type 1 opens the index screen and 2 closes this one. When data is null, nothing runs,
     * not even super.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			int returnType = data.getIntExtra("shareActivityReturnType", 0);

			switch (returnType) {
	            case 1:
	            	startActivity(new Intent(this, IndexActivity.class));
	            	break;
	            case 2:
	            {
	            	finish();
	            }
	            	break;
	            default:
	            	break;
	            }
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
    
}
