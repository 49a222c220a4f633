/*
 * Settings screen with six rows: save original image, watermark, feedback, version check, rate app
 * and model search. onCreate looks up each row's layout, icon and label by index from three
 * parallel id arrays and gives each row a SettingTouchListener, which carries out the row's
 * action. The two toggles take their state from AppConfig. The save, watermark and version-check
 * rows are hidden on restricted channels, and version check is also hidden when updates are
 * disabled. A feedback badge follows the dev_reply flag in the umeng_fb preferences.
 */
package com.melnetor.selfie;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.util.ChannelUtil;
import com.cydelor.share.platform.ToastHelper;
import com.kukio.pretty.ad.GdtView;
import com.selfiecam.iawd.cosbook.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class SettingActivity extends BaseActivity {

	/**
	 * Shared with the dismiss listeners; each use in this class checks it for null first.
	 */
	Dialog dialog;
	/**
	 * Editor for the umeng_fb preferences, created in onCreate and used by FeedbackSyncListener
	 * and SettingTouchListener, which commit through it.
	 */
	SharedPreferences.Editor prefsEditor;
	ImageView saveImageNext;
	ImageView watermarkImageNext;
	ImageView newCheckImage;
	ImageView feedbackNewCheckImage;
	
	private SharedPreferences prefs;
	private FeedbackAgent feedbackAgent;
	
	/**
	 * Index i in these arrays and in the id arrays below refers to the same row, and
	 * SettingTouchListener picks its action by that index, so the id order must match its switch
	 * cases.
	 */
	private RelativeLayout[] rowLayouts = new RelativeLayout[6];
	private ImageView[] rowImages = new ImageView[6];
	private TextView[] rowTexts = new TextView[6];
	
	private int[] textIds = new int[] {
			R.id.save_image_txt,
			R.id.watermark_txt,
			R.id.feed_back_txt,
			R.id.check_version_txt,
			R.id.love_me_txt,
			R.id.model_search_txt
		};
	
	private int[] rowIds = new int[] {
			R.id.save_image_rl,
			R.id.watermark_rl,
			R.id.feed_back_rl,
			R.id.check_version_rl,
			R.id.love_me_rl,
			R.id.model_search_rl
		};
	
	private int[] imageIds = new int[] {
			R.id.save_image,
			R.id.watermark_image,
			R.id.feed_back_image,
			R.id.check_image,
			R.id.love_me_image,
			R.id.model_search_image
		};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		GdtView.getInstance().openInterstitial(this, GdtView.PositionID_Interstitial_07);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private View.OnTouchListener createTouchListener(final int i, final TextView textView, final ImageView imageView){
		
		return new SettingTouchListener(this, textView, i, imageView);
	}
	
	private void dismissDialog(final Dialog dialog) {
    	if (dialog != null) {
			dialog.dismiss();
		}
    }

	// lets the listeners of this screen dismiss a dialog
	static void closeDialog(SettingActivity activity, Dialog dialog) {
		activity.dismissDialog(dialog);
	}
	
	/**
	 * Shows the dialog while the new-version badge is visible; otherwise runs onUpdateCheck.
	 */
	final void toggleUpdateDialog() {
		if (newCheckImage.getVisibility() == View.VISIBLE) {
			showDialog();
		} else {
			onUpdateCheck();
		}
	}
	
	private void prepareDialog() {
    	
	}
	
	/**
	 * Shows only an existing dialog that is not already on screen, so a repeated tap does not show
	 * it twice.
	 */
	private void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
        	prepareDialog();
        	dialog.show();
        }
    }
	
	/**
	 * Only reports a missing connection with a toast; when connected it does nothing more.
	 */
	final void checkNetwork()
	{
		if (!isNetworkConnected(this)) {
			ToastHelper.showToast(this, R.string.common_network_error);
			return;
		}
	}

	public void onUpdateCheck() {
		
	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED; a null service or
	 * null list gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
	    ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (mConnectivityManager != null) {
	        NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
	        if (mNetworkInfo != null) {
	            for (int i = 0; i < mNetworkInfo.length; i++) {
	                if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		
		findViewById(R.id.setting_back_btn).setOnClickListener(new BackClickListener(this));
		newCheckImage = (ImageView)findViewById(R.id.new_check_image);
		// The new-version badge starts hidden each time the screen is created.
		newCheckImage.setVisibility(View.GONE);
		
		TextView versionTxt = (TextView) findViewById(R.id.set_version_txt);
		versionTxt.setText(getString(R.string.update_version) + "  " + appConfig.getVersionName());		
		
		saveImageNext = (ImageView)findViewById(R.id.save_image_next);
		saveImageNext.setImageResource(appConfig.isSaveOriginImage() ?
				R.drawable.setting_on
				:R.drawable.setting_off);
				
		// The check_version row can be hidden by either this condition or the update check below.
		if (ChannelUtil.isRestrictedChannel(this)) {
			findViewById(R.id.save_image_rl).setVisibility(View.GONE);
			findViewById(R.id.watermark_rl).setVisibility(View.GONE);
			findViewById(R.id.check_version_rl).setVisibility(View.GONE);
		}
		
		if (!ChannelUtil.isUpdateEnabled(this)) {
			findViewById(R.id.check_version_rl).setVisibility(View.GONE);
		}
				
		watermarkImageNext = (ImageView)findViewById(R.id.watermark_image_next);
		watermarkImageNext.setImageResource(appConfig.isWatermarkEnabled() ?
				R.drawable.setting_on
				: R.drawable.setting_off);

		
		// Wires each row's touch listener with the label and icon of the same index.
		for (int i = 0; i < rowLayouts.length; i++)
		{
			rowLayouts[i] = (RelativeLayout)findViewById(rowIds[i]);
			rowImages[i] = (ImageView)findViewById(imageIds[i]);
			rowTexts[i] = (TextView)findViewById(textIds[i]);
			rowLayouts[i].setOnTouchListener(createTouchListener(i, rowTexts[i], rowImages[i]));
		}
		
		feedbackNewCheckImage = (ImageView)findViewById(R.id.feedback_new_check_image);
		prefs = getSharedPreferences("umeng_fb", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// With a stored developer reply, the badge shows and no sync runs; otherwise, when online,
		// the default conversation is synced and FeedbackSyncListener may turn the badge on.
		Boolean devReply = prefs.getBoolean("dev_reply", false);
		if (devReply)
		{
			feedbackNewCheckImage.setVisibility(View.VISIBLE);
		}
		else 
		{
			feedbackNewCheckImage.setVisibility(View.GONE);
			if(isNetworkConnected(this)) {
				feedbackAgent = new FeedbackAgent(this);
				feedbackAgent.getDefaultConversation().sync(new FeedbackSyncListener(this));
			}
		}
		prepareDialog();
    }
	
	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves with the same backward slide as the back button and consumes the
		// event; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
