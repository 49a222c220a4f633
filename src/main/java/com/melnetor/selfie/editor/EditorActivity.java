/*
 * Single-photo filter editor. The intent's data URI is loaded into a FilterView in the background.
 * The user picks a filter from a list or by swiping, sets a per-filter strength on a seek bar, and
 * toggles blur and vignette. Strengths are remembered by filter name for the activity's lifetime
 * and default to 70. Save runs a background runnable with busy set, so other clicks are ignored
 * meanwhile. finish() returns photoInfo only once saved is true. A progress label shows the filter
 * name or strength, and a ProgressTextHider scheduled on the static uiHandler hides it.
 */
package com.melnetor.selfie.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnetor.stats.EventStats;
import com.melnetor.filter.FilterView;
import com.melnetor.filter.ui.FilterListView;
import com.melnetor.gallery.GalleryUtil;
import com.melnetor.selfie.BaseActivity;
import com.melnetor.selfie.capture.FilterAdapter;
import com.melnetor.selfie.index.IndexActivity;
import com.melnetor.util.AppLaunchHelper;
import com.melnetor.util.BeautyUtil;
import com.cydelor.share.platform.ToastHelper;
import com.kukio.pretty.ad.GdtView;
import com.selfiecam.iawd.cosbook.R;
import com.cydelor.share.platform.ShareDispatcher;
import com.cydelor.share.ui.adapter.ShareAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EditorActivity extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, SwipeListener {
	protected FilterListView filterList;
	public FilterAdapter filterListAdapter;
	private PopupWindow sharePopup;
	String imagePath = null;
	GalleryUtil.PhotoInfo photoInfo = null;
	boolean saved = false;
	FilterView filterView = null;
	Uri dataUri = null;
	private ImageView vignetteImage = null;
	private ImageView blurImage = null;
	private ImageView cancelImage = null;
	private ImageView shareImage = null;
	private ImageView saveImage = null;
	private SeekBar strengthSeekBar = null;
	/**
	 * Seek bar progress per filter name. getFilterStrength fills it lazily, and onProgressChanged
	 * fills it on every change.
	 */
	private Map<String, Integer> filterStrengths = new HashMap<String, Integer>();
	private boolean vignetteOn = false;
	private boolean blurOn = false;
	private Runnable hideSaveToastTask;
	private Runnable hideProgressTask;
	String shareTarget = null;
	ShareDispatcher shareHelper = null;
	private TextView saveToastText = null;
	/**
	 * Set when a save starts. onClick returns early while this is true.
	 */
	boolean busy = false;
	/**
	 * Position that restoreFilter selects in the adapter.
	 */
	int filterIndex = -1;

	/**
	 * Static, so it is bound to the looper of the thread that first initializes this class. It is
	 * shared by all instances.
	 */
	private static Handler uiHandler = new Handler();
	
	/**
	 * Rendering is resumed before super and paused before super in onPause, so it follows the
	 * activity's visibility.
	 */
	@Override
	protected void onResume() {
		filterView.resumeRendering();
		
		super.onResume();
		MobclickAgent.onResume(this);

        GdtView.getInstance().openInterstitial(EditorActivity.this, GdtView.PositionID_Interstitial_03);
	}

	@Override
	protected void onPause() {
		filterView.pauseRendering();
		
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The grid hides the adapter's "more" entry and routes item clicks to ShareItemClickListener.
	 */
	private void setupShareGrid(View view) {
		ShareAdapter adapter = new ShareAdapter(this);
		adapter.setMoreEnabled(false);
		ShareItemClickListener clickListener = new ShareItemClickListener(this, adapter);
		
		GridView gridView = (GridView) view.findViewById(R.id.photopreview_gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(clickListener);
	}
	
	/**
	 * Fades the label in over 500 ms and restarts the hide timer. The label disappears 1 s after
	 * the latest call, so rapid swipes keep it visible.
	 */
	void showProgressText(String text) {
        ((TextView) findViewById(R.id.edit_progress_text)).setText(text);
        findViewById(R.id.edit_progress_text).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.edit_progress_text)).setTextSize(30);
        Animation alphaAnim = new AlphaAnimation(0.1f, 1f);
        alphaAnim.setDuration(500);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnim);
        animationSet.setFillEnabled(true);
        findViewById(R.id.edit_progress_text).setAnimation(animationSet);
        animationSet.startNow(); 
        
        uiHandler.removeCallbacks(hideProgressTask);
        uiHandler.postDelayed(hideProgressTask, 1000);
    }
	
	/**
	 * -100 hides the seek bar. Any other position defers to getFilterStrength, which can still
	 * hide it for "Origin".
	 */
	private void updateSeekBarVisibility(int position){
		if (position == -100) {
			strengthSeekBar.setVisibility(View.GONE);
		} else {
			strengthSeekBar.setVisibility(View.VISIBLE);
			getFilterStrength();
		}
	}
	
	/**
	 * Filter 0 is applied at 0.7, matching the 70 default in getFilterStrength, before the image
	 * loads in the background.
	 */
	private void initViews() {
		initFilterList();
		filterView = (FilterView) findViewById(R.id.edit_filter_view);
		filterView.setFilter(filterListAdapter.getFilter(0), 0);
		filterView.setStrength(0.7f);

		// Apply input pic.
		AppLaunchHelper.runInBackground(this,
			new EditorActionRunnable(this), handler);

		vignetteImage = (ImageView) findViewById(R.id.edit_vignette_image);
		blurImage = (ImageView) findViewById(R.id.edit_blur_image);
		vignetteImage.setOnClickListener(this);
		blurImage.setOnClickListener(this);
		cancelImage = (ImageView) findViewById(R.id.edit_cancel_image);
		shareImage = (ImageView)findViewById(R.id.edit_share_image);
		saveImage = (ImageView) findViewById(R.id.edit_save_image);
		cancelImage.setOnClickListener(this);
		saveImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		strengthSeekBar = (SeekBar) findViewById(R.id.edit_seekbar);
		strengthSeekBar.setOnSeekBarChangeListener(this);
		// This can call setProgress, which fires onProgressChanged before the hide runnables below
		// exist.
		updateSeekBarVisibility(filterListAdapter.getSelectedPosition());
		((TextView) findViewById(R.id.edit_progress_text)).setTextSize(30);
		saveToastText = ((TextView) findViewById(R.id.edit_save_toast_text));

		// hideProgressTask is what showProgressText and the seek bar callbacks schedule.
		hideSaveToastTask = new SaveToastHider(this);
		hideProgressTask = new ProgressTextHider(this);
		((TouchEditorControlView) findViewById(R.id.edit_touch_controller))
			.setTouchEditorControlListener(this);

		BeautyUtil.beautifyUnInit();
		BeautyUtil.beautifySetIsEditor(true);

	}

	/**
	 * The adapter receives the stored list of newly unlocked filter names.
	 */
	private void initFilterList() {
		filterList = (FilterListView) findViewById(R.id.edit_filter_scroll);
		filterListAdapter = new FilterAdapter(
			this, 
			getNewFilterNames(),
            new FilterSelectListener(this)
        );
		filterList.setAdapter(filterListAdapter);
	}

	/**
	 * Returns false when there is no URI. Otherwise it loads the image and sets beauty to 0.5.
	 */
	final boolean applyInputImage() {
		if (dataUri == null) {
			return false;
		}
		filterView.loadImage(dataUri);

		filterView.setBeauty(0.5f);

		return true;
	}

	final Bitmap getWatermark() {
		Bitmap wb = null;
		if (!appConfig.isWatermarkEnabled())
			return wb;
		return null;
	}

	/**
	 * "Origin" returns 0 and hides the bar. Any other filter shows the bar and uses its stored
	 * value, or stores and returns 70 the first time. For example, the first visit to a filter
	 * returns 70 and maps its name to 70. setProgress also triggers onProgressChanged, which
	 * writes the same value back and updates the view's strength.
	 */
	final int getFilterStrength() {
		String filterName = filterListAdapter.getSelectedFilter().getName();
		int strength;
		if (filterName.equals("Origin")) {
			strength = 0;
			strengthSeekBar.setVisibility(View.GONE);
		} else {
			strengthSeekBar.setVisibility(View.VISIBLE);
			if (filterStrengths.get(filterName) == null) {
				strength = 70;
				filterStrengths.put(filterName, 70);
			} else {
				strength = filterStrengths.get(filterName);
			}
			strengthSeekBar.setProgress(strength);
		}

		return strength;
	}

	/**
	 * A new popup is inflated on every open. It is shown at the bottom of the filter area, raised
	 * by the bottom bar's height plus 1 px so it sits above that bar.
	 */
	private void toggleShareMenu() {
		if (null != sharePopup && sharePopup.isShowing()) {
			sharePopup.dismiss();
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.popup_photopreview_share, null);
			setupShareGrid(view);
			
			sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			sharePopup.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#ffffff")));
			sharePopup.setOutsideTouchable(true);
			View bar = findViewById(R.id.edit_bottom_layout);
			sharePopup.showAtLocation((View) findViewById(R.id.edit_filter_view_layout),
				Gravity.BOTTOM, 0, bar.getHeight() + 1);
		}
	}

	/**
	 * Changes only the adapter's selection; the filter applied to filterView stays as it is.
	 */
	final void restoreFilter() {
		filterListAdapter.setSelectedPosition(filterIndex);
	}

	/**
	 * Adding count keeps the modulo non-negative. For example, count 10, selected 0 and direction
	 * -1 give (0 - 1 + 10) % 10 = 9. At least one filter must have unlock type 0, or the skip loop
	 * never ends. The new strength is the stored percentage over 100, so 70 becomes 0.7.
	 */
	@Override
	public void onSwipe(int direction) {
		int count = filterListAdapter.size();
		int selectedIndex = filterListAdapter.getSelectedPosition();
		int newIndex = (selectedIndex + direction + count) % count;

		// Skip filters whose lock state is set.
		while (filterListAdapter.getFilter(newIndex).getUnlockType() != 0) {
			newIndex = (newIndex + direction + count) % count;
		}

		filterListAdapter.setSelectedPosition(newIndex);
		filterView.setFilter(filterListAdapter.getSelectedFilter(), 0);
		filterView.setStrength(getFilterStrength() / 100.0f);
		showProgressText(filterListAdapter.getSelectedFilter().getDisplayName());

		// Scroll the filter list 100ms later on the UI thread.
		final int targetIndex = newIndex + 1;
		uiHandler.postDelayed(new EditorFilterRunnable(this, targetIndex), 100);
	}

	/**
	 * Each share button's listener receives the dialog so it can dismiss it. The main image is
	 * swapped only for the filter-unlock hint text.
	 */
	protected void showUnlockDialog(final Activity context, int textId) {
		final Dialog dlg = new Dialog(context, R.style.Theme_dialog);
		dlg.setContentView(R.layout.dialog_share_app_unlock_collage);
		dlg.findViewById(R.id.dialog_unlock_close).setOnClickListener(new DismissDialogListener(this, dlg));

		TextView text = (TextView) dlg.findViewById(R.id.dialog_text_share_to_unlock_hint);
		if (text != null) {
			text.setText(textId);
		}
		
		if(textId == R.string.share_to_unlock_filter_hint) {
			ImageView image = (ImageView) dlg.findViewById(R.id.share_unlock_main_image);
			image.setImageResource(R.drawable.share_unlock_filter_main);
		}
		
		dlg.findViewById(R.id.dialog_btn_facebook_ll).setOnClickListener(
			new FacebookUnlockClickListener(this, context, dlg));
		dlg.findViewById(R.id.dialog_btn_wechat_ll).setOnClickListener(
			new WeChatUnlockClickListener(this, context, dlg));
		dlg.findViewById(R.id.dialog_btn_twitter_ll).setOnClickListener(
			new TwitterUnlockClickListener(this, context, dlg));
		dlg.show();
	}
	
	/**
	 * Returns an empty string when nothing has been stored yet.
	 */
	protected String getNewFilterNames() {
		SharedPreferences preferences = getSharedPreferences("isFilterUnlocked",
			Context.MODE_PRIVATE);
		return preferences.getString("newFilterNameList", "");
	}

	/**
	 * Without a save, no result is set, so the caller gets the default cancelled result.
	 */
	@Override
	public void finish() {
		if (saved) {
    		Intent intent = new Intent();
            intent.putExtra("savePathResult", photoInfo);
            setResult(RESULT_OK, intent);
		}
	
		super.finish();
	}
	
	/**
	 * Return type 1 opens the index screen and 2 closes this one. When data is null, super is
	 * skipped too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			int returnType = data
					.getIntExtra("shareActivityReturnType", 0);

			switch (returnType) {
			case 1:
				startActivity(new Intent(this, IndexActivity.class));
				break;
			case 2: {
				finish();
			}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Every click that passes the busy guard logs "editor_event". The map stays empty for cancel,
	 * share and save. Blur and vignette switch between 1.0 and 0.0, and the label appears only
	 * when one is turned on.
	 */
	@Override
	public void onClick(View v) {
		if(busy) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {

		case R.id.edit_cancel_image:   
			finish();
			break;
		case R.id.edit_share_image:
			toggleShareMenu();
			break;
		case R.id.edit_save_image:
			busy = true;
			AppLaunchHelper.runInBackground(EditorActivity.this,
					new SavePhotoRunnable(this), handler);
    		break;
    	case R.id.edit_blur_image:
    		if(!blurOn){
    			blurImage.setImageDrawable(getResources().getDrawable(R.drawable.blur_pressed));
    			filterView.setBlur(1.0f);
    			showProgressText(getResources().getString(R.string.blur));
    			blurOn = true;
    			map.put("blur_event", "on");
    		}else {
    			blurImage.setImageDrawable(getResources().getDrawable(R.drawable.blur_selector));
    			filterView.setBlur(0.0f);
    			blurOn = false;
    			map.put("blur_event", "off");
    		}
    		break;
    	case R.id.edit_vignette_image:
    		if(!vignetteOn){
    			vignetteImage.setImageDrawable(getResources().getDrawable(R.drawable.vignette_pressed));
    			filterView.setVignette(1.0f);
    			showProgressText(getResources().getString(R.string.vignette));
    			vignetteOn = true;
    			map.put("vignette_event", "on");
    		}else {
    			vignetteImage.setImageDrawable(getResources().getDrawable(R.drawable.vignette_selector));
    			filterView.setVignette(0.0f);
    			vignetteOn = false;
    			map.put("vignette_event", "off");
    		}
    		break;
    	}
		EventStats.onEvent(appConfig.context, "editor_event", map);
	}

	/**
	 * Without a data URI, initViews is skipped and filterView stays null. Calling finish() inside
	 * onCreate makes the framework skip onResume, which would otherwise dereference it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		dataUri = getIntent().getData();
		if (dataUri == null) {
			ToastHelper.showToast(this, R.string.invalid_file);
			finish();
		}
		else {
			initViews();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs for programmatic setProgress calls too, since the dragging flag is ignored. It applies
	 * only while the bar is visible. For example, 45 shows "45%", stores 45 for the selected
	 * filter and sets strength 0.45.
	 */
	@Override
	public void onProgressChanged(SeekBar view, int progress, boolean dragging) {
		if (strengthSeekBar.getVisibility() == View.VISIBLE) {
			((TextView) findViewById(R.id.edit_progress_text)).setText(progress
					+ "%");
			filterStrengths
					.put(filterListAdapter.getSelectedFilter().getName(), progress);
			filterView.setStrength(progress / 100.0f);
		}
	}

	/**
	 * Cancels any pending hide, so the label stays visible for the whole drag.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		findViewById(R.id.edit_progress_text).setVisibility(View.VISIBLE);
        Animation alphaAnim = new AlphaAnimation(0.1f, 1f);
        alphaAnim.setDuration(500);
        

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnim);
        animationSet.setFillEnabled(true);
        findViewById(R.id.edit_progress_text).setAnimation(animationSet);
        animationSet.startNow(); 
        
        uiHandler.removeCallbacks(hideProgressTask);

	}

	/**
	 * Hides the label immediately when the drag ends rather than after a delay.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		uiHandler.removeCallbacks(hideProgressTask);
        uiHandler.post(hideProgressTask);
        
	}

}
