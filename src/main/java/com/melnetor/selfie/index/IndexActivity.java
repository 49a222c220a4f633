/*
 * Home screen whose three image buttons open the camera, gallery and settings screens, with an
 * opening guide sequence played over them. onCreate wires the buttons and starts the guide chain:
 * the logo spins and fades, GuideAnimationListener starts guideAnimView, and GuideHideListener
 * hides the loading overlay when that view reports it is hidden. The package-private views and
 * dialog field are the state these helper classes share. onBackPressed may show a like-app dialog
 * instead of leaving.
 */
package com.melnetor.selfie.index;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnetor.gallery.GalleryActivity;
import com.melnetor.selfie.BaseActivity;
import com.melnetor.selfie.SettingActivity;
import com.melnetor.selfie.camera.CameraActivity;
import com.melnetor.selfie.camera.GuideAnimView;
import com.melnetor.util.AppLaunchHelper;
import com.melnetor.util.AppUtil;
import com.melnetor.util.ChannelUtil;
import com.cydelor.share.platform.ToastHelper;
import com.facebook.appevents.AppEventsLogger;
import com.kukio.pretty.ad.GdtView;
import com.selfiecam.iawd.cosbook.R;
import com.umeng.analytics.MobclickAgent;

public class IndexActivity extends BaseActivity implements View.OnClickListener {

	private ImageView cameraImage = null;
	private ImageView editorImage = null;
	private ImageView settingImage = null;
	private Handler splashHandler = new Handler();
	RelativeLayout loadGuideView;
	RelativeLayout guideContextView;
	GuideAnimView guideAnimView;
	private ImageView logoGuideImage;
	/**
	 * Read by the dialog click listeners at click time; it may be null, which dismissDialog
	 * tolerates.
	 */
	Dialog dialog;

	@Override
	protected void onResume() {
		// The startup check runs before super.onResume, and only for channels where ChannelUtil
		// enables it.
		if(ChannelUtil.isStartupCheckEnabled(this)) {
			onStartupCheck();
		}
		super.onResume();

		MobclickAgent.onResume(this);
		GdtView.getInstance().openInterstitial(this, GdtView.PositionID_Interstitial_08);
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		AppEventsLogger.deactivateApp(this);
	}
	
	/**
	 * Null-safe, so listeners can pass the dialog field even when no dialog is set.
	 */
	void dismissDialog(Dialog dialog) {
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	
	private void initImageButtons() {
		
		cameraImage = (ImageView) findViewById(R.id.index_camera_image);
		// The activity listens to all three buttons, and onClick tells them apart by view id.
		cameraImage.setOnClickListener(this);
		editorImage = (ImageView) findViewById(R.id.index_editor_image);
		editorImage.setOnClickListener(this);
       
		settingImage  = (ImageView) findViewById(R.id.index_setting_image);
		settingImage.setOnClickListener(this);
	}

	private void initGuideViews() {
		loadGuideView = (RelativeLayout)findViewById(R.id.load_guide_view);
		logoGuideImage = (ImageView) findViewById(R.id.logo_guid_image);
		
		// Only the CHL_BAIDU channel shows the splash logo, and SplashHideTask hides it again 1500
		// ms later on the activity's handler.
		if(ChannelUtil.getChannel(this).equals("CHL_BAIDU")) {
			ImageView imageView = (ImageView) findViewById(R.id.splash_logo);
			imageView.setVisibility(View.VISIBLE);
			splashHandler.postDelayed(new SplashHideTask(this, imageView), 1500);
		}
		
		guideContextView = (RelativeLayout)findViewById(R.id.guide_context_view);
		guideAnimView = (GuideAnimView) findViewById(R.id.guide_anim_view);
		guideAnimView.setAnimListeren(new GuideHideListener(this));
		
		Animation am = new AlphaAnimation(1.0f,0.0f);
		am.setDuration(700);
		// The end listener is attached to the fade alone, not to the whole set.
		am.setAnimationListener(new GuideAnimationListener(this));
		
		RotateAnimation ra = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		ra.setDuration(700);
		
		// With a shared interpolator, both parts wait the 700 ms offset and then run for 700 ms,
		// so the logo is gone about 1400 ms in; fill-after keeps it faded.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(ra);set.addAnimation(am);
		set.setStartOffset(700);
		set.setFillAfter(true); set.setFillBefore(false);
		logoGuideImage.startAnimation(set);
	}
	
	private void onStartupCheck() {
	}
	
	final void checkNetwork() {
		if (!SettingActivity.isNetworkConnected(this.appConfig.context)) {
			ToastHelper.showToast(this, R.string.common_network_error);
		}
	}

	private void onGuideFinished() {
	}
	
	@Override
	public void onBackPressed() {
		// The like-app prompt is considered only when the remote param ShowLikeApp is exactly
		// "on"; null or any other value goes straight to the default back action.
		String showLikeApp = MobclickAgent.getConfigParams(this,"ShowLikeApp");
        if(showLikeApp!=null &&showLikeApp.equals("on")) {
        	SharedPreferences likeapp = getSharedPreferences("likeapp20151130", MODE_PRIVATE);
        	// When appConfig reports a changed version for this key, the whole like-app preference
        	// file is wiped, so the counters and the shown flag start over.
        	if(appConfig.saveVersionIfChanged("likeapp20151130")) {
        		SharedPreferences.Editor editor = likeapp.edit();
        		editor.clear();
        		editor.commit();
        	}
			
        	// Defaults of 1 and 2 mean a fresh or just-cleared file never passes the count check,
        	// because 1 >= 2 is false.
        	int launchCountIn7days = likeapp.getInt("launchCountIn7days", 1);
			int limitlaunchlength = likeapp.getInt("limitlaunchlength",2);
			if(!AppLaunchHelper.wasShown(likeapp)){
				if(launchCountIn7days >= limitlaunchlength) {
					// Needs a connection and no stored likeappOk; the dialog is marked shown
					// before it appears, and return keeps the activity open.
					if(SettingActivity.isNetworkConnected(this) && !likeapp.getBoolean("likeappOk", false)) {
						AppLaunchHelper.markShown(likeapp);
						AppLaunchHelper.showLikeAppDialog(this, false);
						return;
					}
				}
			}
		}
		
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.index_camera_image:
			intent =  new Intent(IndexActivity.this, CameraActivity.class);
			startActivity(intent);
			break;
		case R.id.index_editor_image:
			intent =  new Intent(IndexActivity.this, GalleryActivity.class);
			startActivity(intent);
			break;
		case R.id.index_setting_image:
			
  			intent =  new Intent(IndexActivity.this, SettingActivity.class);
  			startActivity(intent);
  			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_index);
		initImageButtons();
		initGuideViews();
	}
	
	@Override
	protected void onDestroy() {
		this.dialog = null;
		super.onDestroy();
	}
}
