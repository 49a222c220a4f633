/*
 * Shows one image in a FilterView with the filter, strength, blur, vignette, brightness and beauty
 * passed in the launching intent, and lets the user adjust and save it. onCreate reads the image
 * Uri and filter rotation and then builds the views, including a PreviewPanel that owns the
 * buttons. Gestures arrive through the TouchControlListener callbacks. Saving runs SaveImageTask
 * in the background, and its callback either shows a save toast or opens sharing, whose result
 * comes back in onActivityResult. The shared handler carries UI work such as icon refreshes and
 * hiding the toast.
 */
package com.melnetor.selfie.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.melnetor.filter.FilterItem;
import com.melnetor.filter.FilterView;
import com.melnetor.selfie.BaseActivity;
import com.melnetor.selfie.camera.TouchControlListener;
import com.melnetor.selfie.camera.TouchControlView;
import com.melnetor.selfie.index.IndexActivity;
import com.melnetor.stats.EventStats;
import com.melnetor.util.AppLaunchHelper;
import com.melnetor.util.BeautyUtil;
import com.melnetor.util.DensityUtil;
import com.cydelor.share.platform.ToastHelper;
import com.kukio.pretty.ad.GdtView;
import com.selfiecam.iawd.cosbook.R;
import com.cydelor.share.platform.ShareDispatcher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PreEditorActivity extends BaseActivity implements TouchControlListener {

    /**
     * Rotation passed to every setFilter call; it is read once from the "filterDegree" extra in
     * onCreate.
     */
    private int filterDegree;
    public FilterView filterView = null;
    /**
     * Image to edit; SaveImageTask replaces it with the saved image's media Uri.
     */
    Uri inputUri = null;
    /**
     * Set from an intent flag. When true, the panel hides sharing, and saving returns the image to
     * the caller instead of running the save callback.
     */
    boolean fromCamera = false;
    private ArrayList<FilterItem> filterList = null;
    PreviewPanel editorPanel = null;
    /**
     * Path written by the last save, set from SaveImageTask.
     */
    String savedPath = null;
    private String pendingPath = null;
    private ShareDispatcher shareHelper = null;

    @Override
    protected void onResume() {
        // Resets the beauty helper and puts it in editor mode before the filter view starts
        // rendering again.
        BeautyUtil.beautifyUnInit();
        BeautyUtil.beautifySetIsEditor(true);

        filterView.resumeRendering();
        editorPanel.initViews();

        super.onResume();
        MobclickAgent.onResume(this);

        GdtView.getInstance().openInterstitial(this, GdtView.PositionID_Interstitial_05);
    }

    @Override
    protected void onPause() {
        // Rendering pauses before the superclass pause, the reverse of the order in onResume.
        filterView.pauseRendering();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the filter view and panel from intent extras; onCreate calls it only when a data Uri
     * is present.
     */
    private void initViews() {
        filterView = (FilterView) findViewById(R.id.pre_edit_filter_view);
        filterView.setScaleToFit(true);

        Intent intent = getIntent();
        float beauty = intent.getFloatExtra("beauty", 0.0f);
        // Top margin for the filter view, 0 when the extra is absent.
        int heightOffset = intent.getIntExtra("height_top_offset", 0);
        String filterName = intent.getStringExtra("filter");
        fromCamera = intent.getBooleanExtra("camera_start_from_what_intent", false);

        editorPanel = new PreviewPanel(this, filterView, filterName, beauty, fromCamera);

        RelativeLayout.LayoutParams filterLayout = (RelativeLayout.LayoutParams) filterView.getLayoutParams();
        filterLayout.topMargin = heightOffset;

        AppLaunchHelper.runInBackground(this, new PreEditorCheckRunnable(this), handler);

        // 控制view，处理手势结果
        TouchControlView ctrlView = (TouchControlView) findViewById(R.id.pre_edit_touch_controller);
        // Single and double taps are turned off on the controller, and this activity receives its
        // listener callbacks.
        ctrlView.setSingleTapDisabled(true);
        ctrlView.setDoubleTapDisabled(true);
        ctrlView.setTouchControlListener(this);

        // Must exist before showSaveToast runs, because that method schedules it on the handler.
        hideToastTask = new PreEditorToastHider(this);

        RelativeLayout screenTransLayout = (RelativeLayout) findViewById(R.id.load_camera_pannelr_rl);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The panel's root view is added to fill the transition layout.
        screenTransLayout.addView(editorPanel.getRootView(), layoutParams);
    }

    /**
     * Returns true only when inputUri is set and the image loads. Missing extras fall back to
     * strength 1, blur, vignette and beauty 0, and brightness 0.5. A null filter name leaves the
     * view's current filter in place.
     */
    final boolean applyIntentFilter() {
        boolean result = false;
        Intent mIntent = getIntent();
        String filterName = mIntent.getStringExtra("filter");
        float strength = mIntent.getFloatExtra("strength", 1);
        float blur = mIntent.getFloatExtra("blur", 0.0f);
        float vignette = mIntent.getFloatExtra("vignette", 0.0f);
        float beauty = mIntent.getFloatExtra("beauty", 0.0f);
        float brightness = mIntent.getFloatExtra("brightness", 0.5f);

        boolean mirror = mIntent.getBooleanExtra("mirror", false);
        if (inputUri != null) {
            // Rotation 0 with the intent's mirror flag is set before the image is loaded.
            filterView.setRotation(0, mirror);
            if (filterView.loadImage(inputUri)) {
                if (filterName != null) {
                    filterView.setFilter(new FilterItem(appConfig.context, filterName), filterDegree);
                    Log.d("jdoe", "Pre Editor FilterRotate:" + filterDegree);
                }

                filterView.setStrength(strength);
                filterView.setBlur(blur);
                filterView.setVignette(vignette);
                filterView.setBrightness(brightness);
                filterView.setBeauty(beauty);
                // Posted through the handler so the panel's blur and vignette icons match the
                // values just set.
                handler.post(new FilterButtonRefreshTask(this));
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns the watermark bitmap when it is enabled in the app config and null otherwise;
     * SaveImageTask passes the result to saveImage.
     */
    final Bitmap createWatermark() {
        return appConfig.isWatermarkEnabled() ? BitmapFactory.decodeResource(getResources(),
                R.mipmap.wartermark_01) : null;
    }
    
    @Override
    public void onBrightnessChange(float delta, boolean withAnimation) {
        // Set brightness.
        float v = filterView.getBrightness();
        v += delta;
        if (v > 1.0f)
            v = 1.0f;
        else if (v < 0.0f)
            v = 0.0f;

        filterView.setBrightness(v);
        editorPanel.showBrightness(v, withAnimation);
    }

    @Override
    public void onFilterSwipe(int direction) {
        // Swipe to select next or previous filter
        int index = editorPanel.filterAdapter.getSelectedPosition();
        int n = editorPanel.filterAdapter.size();
        index = (index + direction + n) % n;
        editorPanel.selectFilter(index, direction > 0 ? 1 : -1);
    }

    /**
     * Called by PreviewPanel.selectFilter, and always uses filterDegree as the rotation.
     */
    public void applyFilter(FilterItem filter) {
        filterView.setFilter(filter, filterDegree);
        Log.d("jdoe", "Pre Editor FilterRotate 2:" + filterDegree);
    }

    /**
     * Starts SaveImageTask in the background and, without waiting for it, logs the current filter
     * settings as a "preview_click_save" event. The callback runs later, once the task finishes.
     */
    public void savePhoto(SaveCallback callback) {
        AppLaunchHelper.runInBackground(this, new SaveImageTask(this, callback), handler);

        // analytics
        HashMap<String, String> kv = new HashMap<String, String>();
        kv.put("filter_name", filterView.getFilter().getName());
        kv.put("filter_strength", "" + filterView.getStrength());
        kv.put("beauty_strength", "" + filterView.getBeauty());
        kv.put("blur", "" + filterView.getBlur());
        kv.put("vignette", "" + filterView.getVignette());
        kv.put("save_origin", "" + appConfig.isSaveOriginImage());
        kv.put("water_mark", "" + appConfig.isWatermarkEnabled());
        EventStats.onEvent(appConfig.context, "preview_click_save", kv);
    }

    /**
     * Slides the save text up 100dp while fading it in over 150 ms, then schedules hideToastTask
     * after one second.
     */
    public void showSaveToast() {
        findViewById(R.id.pre_edit_save_toast_text).setVisibility(View.VISIBLE);
        int offset = DensityUtil.dpToPx(this, 100);
        Animation moveUp = new TranslateAnimation(0, 0, offset, 0);
        Animation appear = new AlphaAnimation(0.1f, 1.0f);

        moveUp.setDuration(150);
        appear.setDuration(150);

        AnimationSet as = new AnimationSet(true);
        as.addAnimation(moveUp);
        as.addAnimation(appear);
        as.setFillEnabled(true);
        findViewById(R.id.pre_edit_save_toast_text).setAnimation(as);
        as.startNow();

        // Removing any pending hide first means a repeated save restarts the one-second timer
        // instead of hiding the text early.
        handler.removeCallbacks(hideToastTask);
        handler.postDelayed(hideToastTask, 1000);
        handler.sendEmptyMessageDelayed(4098, 500);
    }

    private Runnable hideToastTask;
    
    @Override
    public void onSingleTapUp() {
    }

    @Override
    public void onDoubleTap() {
        if (editorPanel.isPanelVisible()) {
            editorPanel.showShufflePanel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            int nResult = data.getIntExtra("shareActivityReturnType", 0);
            switch (nResult) {
                case 1:
                    Intent intent = new Intent(this, IndexActivity.class);
                    startActivity(intent);
                    break;

                case 2:
                    finish();
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_editor);
        inputUri = getIntent().getData();
        filterDegree = getIntent().getIntExtra("filterDegree", 0);
        if (inputUri == null) {
            ToastHelper.showToast(this, R.string.invalid_file);
            finishSelf();
        } else {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        // editorPanel stays null when onCreate finished early, so this check avoids dereferencing
        // null.
        if (editorPanel != null) {
            editorPanel.dismissDialogs();
        }

        super.onDestroy();
    }
}
